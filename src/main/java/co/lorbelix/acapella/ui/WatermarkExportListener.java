/*
 * Export listener for the watermark screen. Start shows the progress bar; end and error both hide
 * it and post a runnable that finishes with RESULT_OK. Progress updates do nothing.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.util.ErrorListener;

class WatermarkExportListener implements ErrorListener {
    final WatermarkActivity activity;

    WatermarkExportListener(WatermarkActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onError(Exception e) {
        // When the inner activity reference is null, end and error do nothing and the bar stays as
        // it was.
        if (activity.activity != null) {
            activity.progressBar.setVisibility(View.GONE);
            activity.handler.post(new WatermarkExportFailureRunnable(this));
        }
    }

    @Override
    public void onStart() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onEnd() {
        if (activity.activity != null) {
            activity.progressBar.setVisibility(View.GONE);
            activity.handler.post(new WatermarkExportEndRunnable(this));
        }
    }
}
