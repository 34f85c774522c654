/*
 * Click handler that switches the composer between camera ids 0 and 1 and relabels the clicked
 * button to match.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.Button;

import com.cybenex.acapellavideo.VideoComposer;

class CameraSwitchClickListener implements View.OnClickListener {
    final DemoActivity activity;
    final VideoComposer composer;

    CameraSwitchClickListener(DemoActivity activity, VideoComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {
        // Any id other than 0 maps to 0, so 0 becomes 1 and 1 becomes 0. The label names the newly
        // bound camera, with id 0 shown as "Back Cam". The clicked view must be a Button, or the
        // cast below throws.
        int bindCameraId = composer.getCameraId() == 0 ? 1 : 0;
        ((Button) v).setText(bindCameraId == 0 ? "Back Cam" : "Front Cam");
        composer.setCamera(bindCameraId);
    }
}
