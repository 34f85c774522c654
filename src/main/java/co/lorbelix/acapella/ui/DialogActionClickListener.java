/*
 * Click handler for the text-button dialog that takes the Runnable stored as the WeakRefDialog's
 * primary object, runs it on the UI thread if present, and then dismisses the dialog.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.util.WeakRefDialog;

class DialogActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    DialogActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // textButtonDialog must really be a WeakRefDialog, or this cast throws before the dialog
        // is dismissed.
        WeakRefDialog temp = (WeakRefDialog) activity.textButtonDialog;
        Runnable runnable = (Runnable) temp.getPrimary();
        if (runnable != null) {
            activity.activity.runOnUiThread(runnable);
        }
        activity.textButtonDialog.dismiss();
    }
}
