/*
 * Click handler that closes the calibration dialog it was built with and does nothing else.
 */
package co.lorbelix.acapella.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final CalibrateCameraMicActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(CalibrateCameraMicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
