/*
 * Toggles preview playback of the result video from the media player's play button. If the shared
 * composer is playing, the handler shows the play icon, rewinds the seek bar and time label to
 * zero and stops all playback. Otherwise it shows the pause icon and starts playback with the
 * shared listener, which later drives the progress display.
 */
package co.lorbelix.acapella.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.TimeFormat;

import com.cybenex.acapellavideo.VideoComposer;
import com.cybenex.acapellavideo.VideoComposerAPI;

import timber.log.Timber;

class PlayButtonClickListener implements View.OnClickListener {

    final MediaPlayerSetupRunnable parent;
    final VideoComposerAPI.Listener listener;

    PlayButtonClickListener(MediaPlayerSetupRunnable parent, VideoComposerAPI.Listener listener) {
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Without a result video the tap is ignored.
        if (parent.activity.project.hasResultVideo()) {
            VideoComposer composer = parent.activity.appState.getVideoComposer();
            try {
                Drawable draw;
                if (composer.getState() == VideoComposer.STATE_PLAYING) {
                    draw = ContextCompat.getDrawable(parent.activity.activity, R.drawable.ic_play);
                    ((ImageView) view).setImageDrawable(draw);
                    parent.activity.mediaPlayer.seekBar.setProgress(0);
                    parent.activity.mediaPlayer.time1.setText(TimeFormat.formatDuration(0));
                    composer.stopAll();
                } else {
                    draw = ContextCompat.getDrawable(parent.activity.activity, R.drawable.ic_pause);
                    ((ImageView) view).setImageDrawable(draw);
                    view.setTag(new Object());
                    composer.play(listener);
                }
            } catch (IllegalStateException e) {
                Timber.e(e, parent.activity.simpleName);
            }
        }
    }
}
