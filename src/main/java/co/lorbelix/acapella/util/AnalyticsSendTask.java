package co.lorbelix.acapella.util;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Keeps a strong reference to context until it runs. The fourth argument to MapBuilder.createEvent is always null.
 */
final class AnalyticsSendTask implements Runnable {
    final String title;
    final String subject;
    final String category;
    final Context context;

    AnalyticsSendTask(String title, String subject, String category, Context context) {
        this.title = title;
        this.subject = subject;
        this.category = category;
        this.context = context;
    }

    @Override
    public void run() {
        MapBuilder hitBuilder = MapBuilder.createEvent(title, subject, category, null);
        EasyTracker.getInstance(context).send(hitBuilder.build());
    }
}
