/*
 * Relays composer start, progress and end events by posting a runnable to the activity's media
 * player layout, so each update runs on the UI thread.
 */
package co.lorbelix.acapella.ui;

import com.cybenex.acapellavideo.VideoComposerAPI;

class ComposerProgressListener implements VideoComposerAPI.Listener {

    final RecordingActivity activity;

    ComposerProgressListener(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void onStart() {
        // If the media player layout does not exist yet, the event is dropped rather than queued.
        if (activity.mediaPlayerLayout != null) {
            activity.mediaPlayerLayout.post(new ComposerStartRunnable(this));
        }
    }

    @Override
    public void onProgress(int progress) {
        if (activity.mediaPlayerLayout != null) {
            activity.mediaPlayerLayout.post(new ComposerProgressRunnable(this, progress));
        }
    }

    @Override
    public void onEnd() {
        if (activity.mediaPlayerLayout != null) {
            activity.mediaPlayerLayout.post(new ComposerEndRunnable(this));
        }
    }
}
