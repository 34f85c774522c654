/*
 * Runs on the UI thread after finalizing fails: it hides the progress bar and shows an error
 * toast, reaching the activity through two levels of callback parents.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.R;
import co.lorbelix.sdk.util.Toaster;

class ExportErrorToastRunnable implements Runnable {

    final ExportFinishCallback parent;

    ExportErrorToastRunnable(ExportFinishCallback owner) {
        parent = owner;
    }

    @Override
    public void run() {
        parent.parent.activity.progressBar.setVisibility(View.GONE);
        Toaster.show(parent.parent.activity.activity, R.layout.toast_error, parent.parent.activity.activity.getResources().getString(R.string.error));
    }
}
