/*
 * Listens to video finalizing. On success it posts the project-saving step to the activity's
 * handler. On failure it logs the exception under the activity's log tag and shows an error toast
 * on the UI thread.
 */
package co.lorbelix.acapella.ui;

import timber.log.Timber;

import co.lorbelix.acapella.util.ErrorListener;

class ExportFinishCallback implements ErrorListener {

    final ExportScreenCallback parent;

    ExportFinishCallback(ExportScreenCallback owner) {
        parent = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onEnd() {
        parent.activity.handler.post(new SaveProjectRunnable(this));
    }

    @Override
    public void onError(Exception ex) {
        Timber.e(ex, parent.activity.logTag);
        parent.activity.activity.runOnUiThread(new ExportErrorToastRunnable(this));
    }
}
