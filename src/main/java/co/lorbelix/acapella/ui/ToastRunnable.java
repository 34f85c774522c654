/*
 * Runnable that shows a toast_layout toast with the text of the resource id given at construction;
 * the string is looked up when the runnable runs, not when it is created.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.R;
import co.lorbelix.sdk.util.Toaster;

class ToastRunnable implements Runnable {
    final AdActivity activity;
    final int messageResId;

    ToastRunnable(AdActivity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        Toaster.show(activity.activity, R.layout.toast_layout, activity.getResources().getString(messageResId));
    }
}
