/*
 * Composer playback listener that forwards start, progress and end events to the media player. It
 * posts a runnable to the view, so the UI changes run on the view's thread whatever thread the
 * composer calls from.
 */
package co.lorbelix.acapella.ui;

import com.cybenex.acapellavideo.VideoComposerAPI;

class PlayerListener implements VideoComposerAPI.Listener {

    final MediaPlayerSetupRunnable parent;

    PlayerListener(MediaPlayerSetupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        parent.activity.mediaPlayer.post(new PlayerStartRunnable(this));
    }

    @Override
    public void onProgress(int i) {
        // Progress and end events are dropped while the media player is null.
        if (parent.activity.mediaPlayer != null) {
            parent.activity.mediaPlayer.post(new PlayerProgressRunnable(this, i));
        }
    }

    @Override
    public void onEnd() {
        if (parent.activity.mediaPlayer != null) {
            parent.activity.mediaPlayer.post(new PlayerEndRunnable(this));
        }
    }
}
