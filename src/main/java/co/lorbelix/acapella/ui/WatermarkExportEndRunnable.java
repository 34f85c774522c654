/*
 * Posted when the watermark export ends; if the inner activity reference is still set, it finishes
 * that activity with RESULT_OK.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;

class WatermarkExportEndRunnable implements Runnable {
    final WatermarkExportListener parent;

    WatermarkExportEndRunnable(WatermarkExportListener parent) {
        this.parent=parent;
    }

    @Override
    public void run() {
        if (parent.activity.activity != null) {
            parent.activity.activity.setResult(Activity.RESULT_OK);
            parent.activity.activity.finish();
        }
    }
}
