/*
 * Click handler for newProjectDialog options. Each option view carries its action as a Runnable
 * tag, which runOnUiThread runs at once from a click, before the dialog closes. A null tag only
 * closes the dialog.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class DialogTagClickListener implements View.OnClickListener {
    final MainActivity activity;

    DialogTagClickListener(MainActivity activity) {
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
