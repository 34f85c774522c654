package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (crash reporting is not served): log lines and exceptions go to the
 * device log (android.util.Log under the "Crashlytics" tag) instead of a report server.
 */
public class Crashlytics extends Kit {

    static final String TAG = "Crashlytics";

    final boolean disabled;

    public Crashlytics() {
        this(false);
    }

    Crashlytics(boolean disabled) {
        this.disabled = disabled;
    }

    public static void log(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void log(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        android.util.Log.e(TAG, "logged exception", throwable);
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(disabled);
        }
    }
}
