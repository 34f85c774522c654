/*
 * Posted after a Gallery save; it finishes the share picker and reports RESULT_OK to the screen
 * that opened it.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;

class SharePickerFinishRunnable implements Runnable {
    final SharePickerItemClickListener parent;

    SharePickerFinishRunnable(SharePickerItemClickListener parent) {
        this.parent=parent;
    }

    @Override
    public void run() {
        parent.adapter.activity.setResult(Activity.RESULT_OK);
        parent.adapter.activity.finish();
    }
}
