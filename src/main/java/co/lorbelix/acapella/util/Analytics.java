package co.lorbelix.acapella.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Sends screen events to the analytics tracker. The hit is posted to the main thread, where the
 * tracker is used.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(Context context, String tag, String action, String label) {
        new Handler(Looper.getMainLooper()).post(new AnalyticsSendTask(tag, action, label, context));
    }

    public static void trackEvent(Context context, String tag, String action, String label) {
        logEvent(context, tag, action, label);
    }
}
