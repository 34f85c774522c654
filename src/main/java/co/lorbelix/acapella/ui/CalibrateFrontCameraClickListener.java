/*
 * Switches calibration to the front camera. It highlights the front button, greys the back one,
 * and loads the stored front-camera sync delay into the activity's delay field, seek bar and
 * label.
 */
package co.lorbelix.acapella.ui;

import android.hardware.Camera;
import android.view.View;

import co.lorbelix.acapella.R;

class CalibrateFrontCameraClickListener implements View.OnClickListener {

    final CalibrateCameraMicActivity activity;

    CalibrateFrontCameraClickListener(CalibrateCameraMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        activity.frontCamera.setBackgroundResource(R.drawable.shape_rectangle_blue);
        activity.backCamera.setBackgroundResource(R.drawable.shape_rectangle_black_greyborder);
        activity.delay = activity.appState.preferences.getFrontCameraMicSyncDelay();
        activity.seekBar.setProgress(activity.delay);
        // The label matches the seek bar; for example a stored delay of 80 shows as "80ms".
        activity.level.setText(String.valueOf(activity.delay) + "ms");
    }
}
