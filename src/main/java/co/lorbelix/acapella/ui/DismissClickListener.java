/*
 * Closes the dialog it was built with when a view is clicked, leaving the activity and its state
 * untouched.
 */
package co.lorbelix.acapella.ui;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AutoCalibrateCameraMicActivity activity;


    final Dialog alert;

    DismissClickListener(AutoCalibrateCameraMicActivity activity, Dialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    @Override
    public void onClick(View view) {
        alert.dismiss();

    }
}
