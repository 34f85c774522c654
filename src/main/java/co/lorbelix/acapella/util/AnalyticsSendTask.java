package co.lorbelix.acapella.util;

import android.content.Context;

import com.google.a.a.a.au;

/**
 * Keeps a strong reference to context until it runs. The fourth argument to au.a is always null.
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
        au hitBuilder = au.a(title, subject, category, null);
        com.google.a.a.a.p.a(context).a(hitBuilder.a());
    }
}
