/*
 * Click handler that starts recording on the composer and logs its progress through a
 * RecordingLogListener. If record throws an IOException, the stack trace is printed and the click
 * has no other effect.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.VideoComposer;

import java.io.IOException;

class RecordClickListener implements View.OnClickListener {
    final DemoActivity activity;
    final VideoComposer composer;

    RecordClickListener(DemoActivity activity, VideoComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {
        try {
            composer.record(new RecordingLogListener(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
