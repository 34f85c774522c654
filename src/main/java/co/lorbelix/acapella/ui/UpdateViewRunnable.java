/*
 * Fills the manual calibration screen. It picks the stored delay for the active camera and shows
 * it on the seek bar and the label. It also prints the device, model and SDK level.
 */
package co.lorbelix.acapella.ui;

import android.hardware.Camera;
import android.os.Build;

class UpdateViewRunnable implements Runnable {
    final CalibrateCameraMicActivity activity;

    UpdateViewRunnable(CalibrateCameraMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 저장된 cam, mic delay 조회

        int frontDelay = activity.appState.preferences.getFrontCameraMicSyncDelay();
        int backDelay = activity.appState.preferences.getBackCameraMicSyncDelay();

        // Only when both stored delays are non-zero are they replaced by the composer's values,
        // index 1 for front and 0 for back, and saved. If either is zero, the stored pair is used
        // as is.
        if (frontDelay != 0 && backDelay != 0) {
            frontDelay = activity.composer.getVideoSyncDelay(1);
            backDelay = activity.composer.getVideoSyncDelay(0);
            activity.appState.preferences
                    .setFrontCameraMicSyncDelay(frontDelay)
                    .setBackCameraMicSyncDelay(backDelay)
                    .save(activity.activity);
        }
        // A front-facing camera uses the front delay; any other facing uses the back delay.
        activity.delay = (activity.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ?
                frontDelay : backDelay);
        activity.seekBar.setProgress(activity.delay);
        activity.level.setText(String.valueOf(activity.delay) + "ms");

        String buildInfo = "Device: " + Build.DEVICE +
                "\n" + "Model: " + Build.MODEL +
                "\n" + "SDK: " + String.valueOf(Build.VERSION.SDK_INT);
        activity.buildInfo.setText(buildInfo);

    }
}
