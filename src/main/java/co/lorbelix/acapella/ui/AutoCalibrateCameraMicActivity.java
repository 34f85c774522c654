/*
 * Runs automatic camera-to-microphone sync calibration. onCreate either initializes at once or, on
 * Marshmallow and later without audio recording permission, requests four permissions with a
 * result listener. initCalibration sets up the vibrator, the helper and the starting state. A tap
 * on the calibrate view dims the controls and starts helper.calibrate, and the menu item applies
 * cameraFacing and calibratedDelay through helper.setVideoSyncDelay. finishCalibration is reached
 * from a back press or a failed start; it logs an analytics event and then either offers a new
 * project or returns RESULT_OK.
 */
package co.lorbelix.acapella.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.Analytics;
import co.lorbelix.acapella.util.VideoComposerHelper;

import com.cybenex.acapellavideo.VideoComposerAPI;

public class AutoCalibrateCameraMicActivity extends AdActivity  {

    /**
     * Read from the "from" extra in initCalibration; it stays null without one, which
     * finishCalibration treats as not coming from an info activity.
     */
    String fromSource;

    @Bind(R.id.idMessage)
    TextView message;

    @Bind(R.id.idCalibrate)
    View calibrateButton;

    @Bind(R.id.idCalibrateMessage)
    TextView calibrateMessage;

    int cameraFacing;
    int calibratedDelay;
    VideoComposerHelper helper;
    Vibrator vibrator;

    final String simpleName = AutoCalibrateCameraMicActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_calibrate_camera_mic);
        ButterKnife.bind(this);
        activity = this;

        // Only RECORD_AUDIO is checked before all four permissions are requested; this branch does
        // not call initCalibration itself.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            // Request permissions
            this.requestPermissionsWithCallback( new String[]{ Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAPTURE_AUDIO_OUTPUT, Manifest.permission.MODIFY_AUDIO_SETTINGS }, new CalibrationResultListener(this)  );
        }
        else{
            initCalibration();
        }


    }

    /**
     * Sets vibrator and helper, which the click and menu handlers use, so those handlers rely on
     * this having run.
     */
    final void initCalibration() {

        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        calibrateButton.setTag(false);
        message.setText(Html.fromHtml(getString(R.string.thisscreenistocalibrate)));
        // 1 is the front camera, as the analytics title shows. A calibratedDelay of -1 means none is
        // measured yet, and the new-project dialog needs 0 or more.
        cameraFacing = 1;
        calibratedDelay = -1;
        helper = new VideoComposerHelper(activity,handler);
        // The cast selects the Listener-typed setListener for the null argument, passed after the
        // helper is stopped.
        helper.stopAll().setListener((VideoComposerAPI.Listener) null);

        Intent intent = getIntent();

        if(intent!=null) {
            fromSource = intent.getStringExtra("from");
        }

        calibrateMessage.setClickable(false);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        finishCalibration();
    }

    final void finishCalibration(){
        if(this.activity!=null) {

            String buildInfo = "Device: "+ Build.DEVICE +"\n";
            buildInfo += "Model: "+ Build.MODEL +"\n";
            buildInfo += "SDK: "+ Build.VERSION.SDK_INT;

            String title = this.activity.getResources().getString(R.string.title_calibrate_camera_mic);
            title += cameraFacing == 1 ? " -CAMERA_FACING_FRONT" : " -CAMERA_FACING_BACK";

            Analytics.logEvent(this.activity, simpleName, title , buildInfo);

            // For example, a calibratedDelay of 120 with "from" set to "MainInfoActivity" shows
            // the dialog, while a delay of -1 or a missing extra finishes with RESULT_OK.
            boolean fromMainInfoActivity = calibratedDelay >= 0 && fromSource != null && fromSource.contains("InfoActivity");
            if(fromMainInfoActivity) {

                // The dialog path does not finish the activity here; the listeners on the dialog's
                // buttons take over from this point.
                showNewProjectDialog();
            }
            else{
                setResult(RESULT_OK);
                finish();
            }

        }
    }

    @OnClick(R.id.idCalibrate)
    public void onCalibrateClickedEvent(View view) {

        vibrator.vibrate(50);

        // Only exceptions thrown while starting are caught; they end the screen through
        // finishCalibration instead of leaving the dimmed, unclickable button.
        try {
            startCalibration();
        }catch(Exception e){
            finishCalibration();
        }

    }


    private void startCalibration(){

        // Dims to 30 percent and disables the button so a second tap cannot start another run.
        calibrateButton.setAlpha(0.3f);
        calibrateButton.setClickable(false);
        calibrateMessage.setAlpha(0.3f);

        calibrateMessage.setText(R.string.calibrating);

        helper.calibrate(new ComposeEndListener(this) );

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.default_menu, menu);

        MenuItem item = menu.findItem(R.id.idDefMenu1);
        item.setTitle(R.string.calibrate);
        item.setVisible(true);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.idDefMenu1) {

            // Uses the current cameraFacing and calibratedDelay; calibratedDelay may still be -1.
            helper.setVideoSyncDelay(cameraFacing,calibratedDelay).execute(new SyncDelayComposeListener(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Uses the custom dialog style; the cancel and yes buttons each get a listener holding this
     * activity and the dialog.
     */
    private void showNewProjectDialog() {
        final Dialog dialog = new Dialog(activity, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_new_project);
        dialog.setTitle(R.string.new_project);


        Button buttonCancel = (Button) dialog.findViewById(R.id.idCancel);
        buttonCancel.setOnClickListener(new DismissClickListener(this,dialog));

        Button buttonYes = (Button) dialog.findViewById(R.id.idYes);
        buttonYes.setOnClickListener(new FinishClickListener(this,dialog));

        dialog.show();

    }

}
