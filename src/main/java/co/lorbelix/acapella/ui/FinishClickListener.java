package co.lorbelix.acapella.ui;

import android.app.Dialog;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AutoCalibrateCameraMicActivity activity;


    final Dialog alert;

    FinishClickListener(AutoCalibrateCameraMicActivity activity, Dialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    @Override
    public void onClick(View view) {
        alert.dismiss();


        // Frame id -1 (no project) is saved before the helper is reset. The activity then finishes
        // with RESULT_OK on the UI thread.
        activity.appState.preferences.setFrameId(-1)
                .save(activity.getApplicationContext());



        activity.helper.reset();
        activity.activity.runOnUiThread(new FinishActivityRunnable(this));

    }
}
