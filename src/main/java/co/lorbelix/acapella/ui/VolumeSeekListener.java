/*
 * Maps a user's drag on the seek bar directly to the music stream volume, using progress as the
 * volume index; for example, position 7 sets index 7.
 */
package co.lorbelix.acapella.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MetronomeMusicActivity activity;

    VolumeSeekListener(MetronomeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        // Programmatic progress changes are ignored, as is every change while audioManager is
        // null.
        if (isFromUser && activity.audioManager != null) {
            // Flags 0 means no system volume panel is shown and no feedback sound is played.
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
