package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

class CalibrationResultListener implements SingleResultCallback<Integer> {
    final AutoCalibrateCameraMicActivity activity;

    CalibrationResultListener(AutoCalibrateCameraMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Integer result) {
        // Only a result of 0 destroys the banner ad. A null result throws when it is unboxed.
        if (result == 0) {
            activity.initCalibration();
        }
    }
}
