/*
 * Runs on the UI thread when MergeProgressListener.onStart posts it. It builds an indeterminate
 * spinner dialog on the DemoActivity and stores it in the listener, so the runnable posted from
 * onEnd can dismiss it.
 */
package co.lorbelix.acapella.ui;

import android.app.ProgressDialog;

class ShowMergeProgressRunnable implements Runnable {
    final MergeProgressListener listener;

    ShowMergeProgressRunnable(MergeProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.progressDialog =
                new ProgressDialog(this.listener.outer.activity);
        this.listener.progressDialog.setMessage("merging video...");
        this.listener.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.listener.progressDialog.setIndeterminate(true);
        // Touches outside the dialog do not close it. setCancelable is not called here, so the
        // default applies to the back key.
        this.listener.progressDialog.setCanceledOnTouchOutside(false);
        this.listener.progressDialog.show();
    }
}
