/*
 * Click handler that asks the VideoComposer to finalize the video, passing null as the listener
 * argument.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.VideoComposer;

class FinalizeVideoClickListener implements View.OnClickListener {
    final DemoActivity activity;
    final VideoComposer composer;

    FinalizeVideoClickListener(DemoActivity activity, VideoComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {
        composer.finalizeVideo(null);
    }
}
