/*
 * Toggles composer playback from the play/pause button. While playing, a click stops everything
 * and resets the icon, seek bar and time label to zero. Otherwise the reset button is disabled and
 * playback starts directly. After a balance change, the video is finalized first, and
 * PlaybackFinalizeListener restarts playback once finalizing ends.
 */
package co.lorbelix.acapella.ui.views;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.TimeFormat;

import com.cybenex.acapellavideo.VideoComposer;
import com.cybenex.acapellavideo.VideoComposerAPI;

import timber.log.Timber;

/*package*/ class PlayPauseClickListener implements View.OnClickListener {
    final AudioChannelBalancingControllerLayout layout;
    final VideoComposerAPI.Listener listener;

    /*package*/ PlayPauseClickListener(AudioChannelBalancingControllerLayout layout, VideoComposerAPI.Listener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            final int state = layout.composer.getState();
            if (state == VideoComposer.STATE_PLAYING) {
                Drawable dPlay = ContextCompat.getDrawable(layout.getContext(), R.drawable.ic_play);
                ((ImageView) v).setImageDrawable(dPlay);
                layout.mediaPlayerLayout.seekBar.setProgress(0);
                layout.mediaPlayerLayout.time1.setText(TimeFormat.formatDuration(0));
                layout.composer.stopAll();
            } else {
                    Drawable dStop = ContextCompat.getDrawable(layout.getContext(), R.drawable.ic_pause);
                    ((ImageView) v).setImageDrawable(dStop);
                    v.setTag(new Object());

                    // Reset stays unusable during playback; PreviewEndRunnable restores these
                    // three settings.
                    layout.reset.setClickable(false);
                    layout.reset.setAlpha(0.5f);
                    layout.reset.setEnabled(false);
                    if (!layout.balanceActive) {
                        layout.composer.play(listener);
                    } else {
                        // Subscribers to balanceSubject get 1 when finalizing starts and -1 from
                        // PlaybackCompleteAction when it finishes.
                        if (layout.balanceSubject != null) {
                            layout.balanceSubject.onNext(1);
                        }
                        layout.composer.finalizeVideo(new PlaybackFinalizeListener(this));
                    }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the composer is passed to balanceSubject, if set, and
            // logged instead of escaping the click handler.
            if (layout.balanceSubject != null) {
                layout.balanceSubject.onError(e);
            }
            Timber.e(e, "");
        }
    }
}
