/*
 * Selects a time-signature view: stops the metronome, outlines the view in red, takes the
 * signature from it, clamps the stored tempo and signature and pushes both to the composer.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import co.lorbelix.acapella.R;

class MetronomeTempoColorRunnable implements Runnable {
    final MetronomeTempoActivity activity;
    final TextView view;

    MetronomeTempoColorRunnable(MetronomeTempoActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        this.activity.stopMetronome(this.activity.play);
        Drawable background = ContextCompat.getDrawable(this.activity.context, R.drawable.shape_circle_red_outline);
        this.view.setBackground(background);
        this.view.setTextColor(Color.RED);
        // timeSignatureIndex maps the tapped view to the signature value that is clamped below.
        this.activity.timeSignature = this.activity.timeSignatureIndex(this.view);
        // Tempo is held to 60..180 bpm; 200 becomes 180 and 40 becomes 60.
        if (this.activity.bpm < 60) {
            this.activity.bpm = 60;
        } else if (this.activity.bpm > 180) {
            this.activity.bpm = 180;
        }
        // Signature is held to 0..4, so an index of -1 becomes 0.
        if (this.activity.timeSignature < 0) {
            this.activity.timeSignature = 0;
        } else if (this.activity.timeSignature > 4) {
            this.activity.timeSignature = 4;
        }
        // setMetronome receives only values already clamped above.
        this.activity.composer.setMetronome(this.activity.timeSignature, this.activity.bpm);
    }
}
