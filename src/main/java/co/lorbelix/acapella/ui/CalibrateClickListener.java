/*
 * Click handler that asks the VideoComposer to calibrate, passing null as the listener argument.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.VideoComposer;

class CalibrateClickListener implements View.OnClickListener {
    final DemoActivity activity;
    final VideoComposer composer;

    CalibrateClickListener(DemoActivity activity, VideoComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {
        composer.calibrate(null);
    }
}
