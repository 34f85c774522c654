package co.lorbelix.acapella.ui.views;

import com.cybenex.acapellavideo.VideoComposerAPI;

/**
 * Follows the composer's playback on the balance panel's player controls. The composer calls back
 * from its player's threads, so each change is posted to the panel.
 */
class PlaybackSubscriber implements VideoComposerAPI.Listener {

    final AudioChannelBalancingControllerLayout layout;

    PlaybackSubscriber(AudioChannelBalancingControllerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(final int progress) {
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.mediaPlayerLayout.advanceProgress(progress);
            }
        });
    }

    @Override
    public void onEnd() {
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.mediaPlayerLayout.resetPlayer();
            }
        });
    }
}
