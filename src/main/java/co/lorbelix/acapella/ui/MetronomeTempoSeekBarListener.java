/*
 * Turns user drags on the tempo seek bar into a new bpm: it stops the metronome, shows the new
 * value and sends the clamped tempo and signature to the composer.
 */
package co.lorbelix.acapella.ui;

import android.widget.SeekBar;

class MetronomeTempoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MetronomeTempoActivity activity;

    MetronomeTempoSeekBarListener(MetronomeTempoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls report fromUser as false, so restoring the bar from
        // preferences does not stop the metronome.
        if (fromUser) {
            this.activity.stopMetronome(this.activity.play);
            // The bar starts at 60 bpm: progress 0 gives 60 and progress 40 gives 100.
            this.activity.bpm = progress + 60;
            seekBar.setProgress(progress);
            this.activity.bpmTime.setText(String.valueOf(this.activity.bpm));
            this.activity.bpmTime.invalidate();
            // Tempo is held to 60..180 and signature to 0..4 before setMetronome.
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

    /**
     * Both touch callbacks are required by the listener interface and do nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
