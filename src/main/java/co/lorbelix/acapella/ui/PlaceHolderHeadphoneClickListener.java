/*
 * Click handler for a CreateActivity cell that decides how recording starts. For a PlaceHolder, it
 * saves the cell id and reads the last headset-plug broadcast. With a headset, it detaches the
 * project and opens RecordingActivity under request code 100. Without one, it shows a dialog whose
 * buttons go to HeadphoneProceedClickListener and HeadphoneCancelClickListener. Views that are not
 * PlaceHolders are ignored.
 */
package co.lorbelix.acapella.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import co.lorbelix.acapella.R;

import com.cybenex.acapellavideo.PlaceHolder;

class PlaceHolderHeadphoneClickListener implements View.OnClickListener {

    final CreateActivity activity;

    PlaceHolderHeadphoneClickListener(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v instanceof PlaceHolder) {

            // The cell id is stored for the recording screen before recording begins on either path.
            activity.appState.preferences.setSelectedCellIndex(id).save(activity.getApplicationContext());

            // The sticky HEADSET_PLUG broadcast tells whether a headset is plugged in
            IntentFilter intentFilter =
                    new IntentFilter("android.intent.action.HEADSET_PLUG");
            // Registering a null receiver listens for nothing. The call only returns the current
            // sticky intent, or null if none is held.
            Intent intent = activity.getApplicationContext()
                    .registerReceiver(null, intentFilter);
            // A missing intent and a missing "state" extra both fall back to 0, which leads to the
            // dialog. Only a state of exactly 1 counts as connected.
            int state = 0;
            if (intent != null) {
                state = intent.getIntExtra("state", 0);
            }
            boolean headsetConnected = (state == 1);

            if (headsetConnected) {

                activity.project.detachFrom(activity.vcContainer);

                Intent recordingActivityIntent = new Intent(activity, RecordingActivity.class);
                // Request code 100 is the same one the proceed path uses, so the result is handled
                // the same way on both paths.
                activity.activity.startActivityForResult(recordingActivityIntent, 100);

            } else {

                // setContentView must run before the findViewById calls below; otherwise they
                // would return null.
                final Dialog dialog = new Dialog(activity.activity, R.style.cust_dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_no_headphone);

                Button btnProceed = (Button) dialog.findViewById(R.id.idProceed);
                Button btnCancel = (Button) dialog.findViewById(R.id.idCancel);

                // Proceed repeats the headset path's store, detach and launch for this cell id.
                btnProceed.setOnClickListener(new HeadphoneProceedClickListener(this, dialog, id));
                btnCancel.setOnClickListener(new HeadphoneCancelClickListener(this, dialog));
                dialog.show();
            }
        }
    }
}
