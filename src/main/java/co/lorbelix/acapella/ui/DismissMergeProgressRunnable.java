/*
 * MergeProgressListener.onEnd posts this to the UI thread to dismiss the dialog that
 * ShowMergeProgressRunnable built.
 */
package co.lorbelix.acapella.ui;

class DismissMergeProgressRunnable implements Runnable {

    final MergeProgressListener listener;

    DismissMergeProgressRunnable(MergeProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.progressDialog.dismiss();
    }
}
