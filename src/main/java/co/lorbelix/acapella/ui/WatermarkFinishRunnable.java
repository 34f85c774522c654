/*
 * Finishes the watermark screen with RESULT_OK; unlike WatermarkExportEndRunnable, it does not
 * check the inner activity for null.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;

class WatermarkFinishRunnable implements Runnable {
    final WatermarkActivity activity;

    WatermarkFinishRunnable(WatermarkActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.activity.setResult(Activity.RESULT_OK);
        activity.activity.finish();
    }
}
