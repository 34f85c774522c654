package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Fabric (crash reporting is not served): keeps the started instance and its kits in
 * memory, sends nothing anywhere.
 */
public class Fabric {

    private static Fabric singleton;

    final Context context;
    final boolean debuggable;
    List<Kit> kits;

    Fabric(Context context, boolean debuggable, List<Kit> kits) {
        this.context = context;
        this.debuggable = debuggable;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context, false, Arrays.asList(kits));
        }
        return singleton;
    }

    public static synchronized Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    public static class Builder {
        private final Context context;
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, debuggable, Arrays.<Kit>asList());
        }
    }
}
