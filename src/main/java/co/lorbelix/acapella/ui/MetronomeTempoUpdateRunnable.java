/*
 * Restores the metronome screen from saved preferences. It stops all composer playback, reloads
 * pattern and speed, highlights the matching signature view, moves the seek bar and bpm text, then
 * clamps both values and pushes them to the composer.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import co.lorbelix.acapella.R;

import timber.log.Timber;

class MetronomeTempoUpdateRunnable implements Runnable {
    final MetronomeTempoActivity activity;

    MetronomeTempoUpdateRunnable(MetronomeTempoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Playback is stopped before the saved settings replace the current ones.
            this.activity.composer.stopAll();
            this.activity.timeSignature = this.activity.appState.preferences.getMetronomePattern();
            TextView tsView = this.activity.getTimeSignatureView(this.activity.timeSignature);
            tsView.setBackground(ContextCompat.getDrawable(this.activity.context, R.drawable.shape_circle_red_outline));
            tsView.setTextColor(Color.RED);
            tsView.invalidate();
            this.activity.bpm = this.activity.appState.preferences.getMetronomeSpeed();
            // the seek bar starts at 60 bpm
            int progress = 0;
            // Inverts the seek bar listener's progress-plus-60 mapping: 120 bpm gives progress 60,
            // and 59 or less gives 0.
            if (this.activity.bpm > 59) {
                progress = this.activity.bpm - 60;
            }
            this.activity.seekBar.setProgress(progress);
            this.activity.seekBar.invalidate();
            this.activity.bpmTime.setText(String.valueOf(this.activity.bpm));
            this.activity.bpmTime.invalidate();
        } catch (Exception e) {
            // A failure part way is logged and the method still continues below.
            Timber.e(e, this.activity.logTag);
        }
        // Clamping sits outside the try so setMetronome gets tempo 60..180 and signature 0..4 even
        // if loading failed; a saved 200 becomes 180.
        if (this.activity.bpm < 60) {
            this.activity.bpm = 60;
        } else if (this.activity.bpm > 180) {
            this.activity.bpm = 180;
        }
        if (this.activity.timeSignature < 0) {
            this.activity.timeSignature = 0;
        } else if (this.activity.timeSignature > 4) {
            this.activity.timeSignature = 4;
        }
        this.activity.composer.setMetronome(this.activity.timeSignature, this.activity.bpm);
    }
}
