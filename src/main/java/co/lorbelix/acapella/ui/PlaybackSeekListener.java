/*
 * Keeps the playback position, the seek bar and the remaining-time label in step. Seek bar
 * progress is multiplied by 1000 before it is stored, so progress 30 becomes position 30000.
 */
package co.lorbelix.acapella.ui;

import android.widget.SeekBar;

import co.lorbelix.acapella.util.TimeFormat;

class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MetronomeMusicActivity activity;

    PlaybackSeekListener(MetronomeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        // Only user drags pause playback and move playPosition; programmatic setProgress calls
        // just refresh lastProgress and the label.
        if (isFromUser) {
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                activity.pausePlayback();
            }
            activity.playPosition = progress * 1000;
        }
        activity.lastProgress = progress * 1000;
        seekBar.setProgress(progress);
        // Example: songLength 180000 and progress 30 give 180 - 30 = 150, which is passed to
        // formatDuration.
        String timer = TimeFormat.formatDuration(activity.songLength / 1000 - progress);
        activity.timer.setText(timer);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
