/*
 * Switches calibration to the back camera. It highlights the back button, greys the front one, and
 * loads the stored back-camera sync delay into the activity's delay field, seek bar and label.
 */
package co.lorbelix.acapella.ui;

import android.hardware.Camera;
import android.view.View;

import co.lorbelix.acapella.R;

class CalibrateBackCameraClickListener implements View.OnClickListener {

    final CalibrateCameraMicActivity activity;

    CalibrateBackCameraClickListener(CalibrateCameraMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        activity.backCamera.setBackgroundResource(R.drawable.shape_rectangle_blue);
        activity.frontCamera.setBackgroundResource(R.drawable.shape_rectangle_black_greyborder);
        activity.delay = activity.appState.preferences.getBackCameraMicSyncDelay();
        activity.seekBar.setProgress(activity.delay);
        // The label matches the seek bar; for example a stored delay of 120 shows as "120ms".
        activity.level.setText(String.valueOf(activity.delay) + "ms");
    }
}
