/*
 * Runs on the UI thread, posted by FinishClickListener, and finishes the calibration activity with
 * RESULT_OK.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;

class FinishActivityRunnable implements Runnable {
    final FinishClickListener clickListener;

    FinishActivityRunnable(FinishClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.activity.setResult(Activity.RESULT_OK);
        clickListener.activity.finish();
    }
}
