/*
 * Drives the first stage of export. It shows the progress bar when the operation starts, begins
 * finalizing the video when it ends, and on error hides the progress bar and shows the
 * memory-space dialog.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.ErrorListener;

class ExportScreenCallback implements ErrorListener {

    final RecordingActivity activity;

    ExportScreenCallback(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void onStart() {
        activity.activity.runOnUiThread(new ShowProgressRunnable(this));
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onEnd() {
        activity.project.finalizeVideo(new ExportFinishCallback(this));
    }

    @Override
    public void onError(Exception ex) {
        activity.activity.runOnUiThread(new MemorySpaceDialogRunnable(this));
    }
}
