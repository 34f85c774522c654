/*
 * Proceed button of the no-headphone dialog that PlaceHolderHeadphoneClickListener builds. It
 * closes the dialog and goes on to the recording screen for the clicked cell id, even though no
 * headset is plugged in.
 */
package co.lorbelix.acapella.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class HeadphoneProceedClickListener implements View.OnClickListener {
    final PlaceHolderHeadphoneClickListener outer;
    final Dialog dialog;
    final int id;

    HeadphoneProceedClickListener(PlaceHolderHeadphoneClickListener outer, Dialog dialog, int id) {
        this.outer = outer;
        this.dialog = dialog;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // This save uses the activity itself as the context, whereas the click path passes the
        // application context.
        outer.activity.appState.preferences.setSelectedCellIndex(id).save(outer.activity);
        // The project is detached before RecordingActivity starts. Its result comes back under
        // request code 100.
        outer.activity.project.detachFrom(outer.activity.vcContainer);

        Intent activityIntent = new Intent(outer.activity, RecordingActivity.class);
        outer.activity.activity.startActivityForResult(activityIntent, 100);
    }
}
