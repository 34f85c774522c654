/*
 * Posted after an export error. It also reports RESULT_OK and finishes, the same result code as
 * the success path.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;

class WatermarkExportFailureRunnable implements Runnable {
    final WatermarkExportListener parent;

    WatermarkExportFailureRunnable(WatermarkExportListener parent) {
       this.parent=parent;
    }

    @Override
    public void run() {
        parent.activity.activity.setResult(Activity.RESULT_OK);
        parent.activity.activity.finish();
    }
}
