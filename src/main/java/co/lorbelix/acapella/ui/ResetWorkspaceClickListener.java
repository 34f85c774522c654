/*
 * Confirms a workspace reset from the calibration dialog. It closes the dialog, saves a frame id
 * of -1, resets the composer and deletes the workspace1 directory with all its contents, in that
 * order.
 */
package co.lorbelix.acapella.ui;

import android.app.Dialog;
import android.view.View;

import co.lorbelix.acapella.util.FileUtils;

import java.io.File;

class ResetWorkspaceClickListener implements View.OnClickListener {

    final CalibrateCameraMicActivity activity;
    final Dialog dialog;

    ResetWorkspaceClickListener(CalibrateCameraMicActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.appState.preferences.setFrameId(-1).save(activity.getApplicationContext());
        activity.composer.reset();
        File dir = FileUtils.getSubDir(activity.activity, "workspace1");
        FileUtils.deleteRecursive(activity.activity, dir);
    }
}
