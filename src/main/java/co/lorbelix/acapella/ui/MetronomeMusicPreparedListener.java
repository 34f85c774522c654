/*
 * Fills the music screen's length, progress bar maximum and timer text once the MediaPlayer
 * finishes preparing a track.
 */
package co.lorbelix.acapella.ui;

import android.media.MediaPlayer;

import co.lorbelix.acapella.util.TimeFormat;

import timber.log.Timber;

class MetronomeMusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final MetronomeMusicActivity activity;

    MetronomeMusicPreparedListener(MetronomeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Moves playback to 1 ms into the track.
            mp.seekTo(1);
            this.activity.songLength = mp.getDuration();
            // Duration is in milliseconds; integer division gives whole seconds, so 185400 ms
            // yields 185 and the progress bar counts seconds.
            int total = this.activity.songLength / 1000;
            this.activity.musicProgress.setMax(total);
            String time = TimeFormat.formatDuration(total);
            this.activity.timer.setText(time);
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, so any steps before the failing one stay
            // applied.
            Timber.e(e, "");
        }
    }
}
