package co.lorbelix.acapella.ui;

import android.content.pm.PackageManager;

import co.lorbelix.acapella.util.SingleResultCallback;

class CalibrationResultListener implements SingleResultCallback<Integer> {
    final AutoCalibrateCameraMicActivity activity;

    CalibrationResultListener(AutoCalibrateCameraMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Integer result) {
        // Only a granted result sets the screen up. A null result throws when it is unboxed.
        if (result == PackageManager.PERMISSION_GRANTED) {
            activity.initCalibration();
        }
    }
}
