/*
 * Click handler that stops the viewfinder, swallowing an IllegalStateException, and then starts
 * composer playback with a null listener argument.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.VideoComposer;

class PlayClickListener implements View.OnClickListener {
    final DemoActivity activity;
    final VideoComposer composer;

    PlayClickListener(DemoActivity activity, VideoComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {
        try {
            composer.stopViewfinder();
        } catch (IllegalStateException e) {}

        composer.play(null);
    }
}
