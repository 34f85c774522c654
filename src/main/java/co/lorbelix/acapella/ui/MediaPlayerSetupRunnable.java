/*
 * Inflates the create screen's media player controls, keeps them hidden and adds them to their
 * container. One PlayerListener is created per setup and given to the play button handler. Every
 * playback started from that button therefore reports through the same listener.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.view.ViewGroup;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.views.MediaPlayerLayout;

import com.cybenex.acapellavideo.VideoComposerAPI;

import timber.log.Timber;

class MediaPlayerSetupRunnable implements Runnable {

    final CreateActivity activity;

    MediaPlayerSetupRunnable(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mediaPlayer = (MediaPlayerLayout) activity.inflater.inflate(R.layout.media_play_controller_layout, null);
        // Starts hidden; PreviewShowAnimatorListener makes it visible after the preview fade-in.
        activity.mediaPlayer.setVisibility(View.GONE);
        try {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.idMediaPlayerController);
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(activity.mediaPlayer);
        } catch (Exception e) {
            Timber.e(e, activity.simpleName);
        }

        VideoComposerAPI.Listener listener = new PlayerListener(this);

        activity.mediaPlayer.play.setOnClickListener(new PlayButtonClickListener(this, listener));
    }
}
