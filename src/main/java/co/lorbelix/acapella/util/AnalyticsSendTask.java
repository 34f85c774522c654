package co.lorbelix.acapella.util;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Keeps a strong reference to context until it runs. The fourth argument to MapBuilder.createEvent is always null.
 */
final class AnalyticsSendTask implements Runnable {
    final String category;
    final String action;
    final String label;
    final Context context;

    AnalyticsSendTask(String category, String action, String label, Context context) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.context = context;
    }

    @Override
    public void run() {
        MapBuilder hitBuilder = MapBuilder.createEvent(category, action, label, null);
        EasyTracker.getInstance(context).send(hitBuilder.build());
    }
}
