/*
 * Runs the Runnable stored as the clicked view's tag on the UI thread, if there is one, and then
 * dismisses newProjectDialog; a view with no tag just closes the dialog.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class SameLayoutClickListener implements View.OnClickListener {
    final MainActivity activity;

    SameLayoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Runnable runnable = (Runnable) v.getTag();
        if (runnable != null) {
            activity.activity.runOnUiThread(runnable);
        }
        activity.newProjectDialog.dismiss();
    }
}
