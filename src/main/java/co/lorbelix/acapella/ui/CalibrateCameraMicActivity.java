/*
 * Lets the user set the camera-to-microphone sync delay by hand. initState reads the shared
 * composer from ApplicationState and starts at the front camera with delay 0; after that the
 * minus, add, seek bar and camera listeners are attached and a view update is posted. Saving
 * through the first menu item applies the delay to the composer, stores it in the preference for
 * the current camera, logs an analytics event and, when a frame is chosen, posts a follow-up. The
 * second item opens the automatic calibration screen.
 */
package co.lorbelix.acapella.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.Analytics;
import co.lorbelix.acapella.util.VideoComposerHelper;

import com.cybenex.acapellavideo.VideoComposer;

public class CalibrateCameraMicActivity extends AdActivity {

    @Bind(R.id.idBuildInfo)
    TextView buildInfo;

    @Bind(R.id.idMessage)
    TextView message;

    @Bind(R.id.idBackCamera)
    TextView backCamera;

    @Bind(R.id.idFrontCamera)
    TextView frontCamera;

    @Bind(R.id.idMinus)
    TextView minus;

    @Bind(R.id.idLevel)
    TextView level;

    @Bind(R.id.idAdd)
    TextView add;

    @Bind(R.id.idSeekBar)
    SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate_camera_mic);
        ButterKnife.bind(this);
        activity = this;

        // initState runs before setListeners, so setting the seek bar's starting progress fires no
        // change callback.
        initState();
        setListeners();
        postViewUpdate();
    }


    private void postViewUpdate(){

        // Runs after onCreate returns, once the handler reaches it.
        handler.post(new UpdateViewRunnable(this));
    }

    private void setListeners(){

        minus.setOnClickListener(new DecreaseOffsetClickListener(this));

        add.setOnClickListener(new IncreaseOffsetClickListener(this));

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        frontCamera.setOnClickListener(new CalibrateFrontCameraClickListener(this));
        backCamera.setOnClickListener(new CalibrateBackCameraClickListener(this));
    }

    /**
     * composer is the application-wide one from ApplicationState; cameraFacing 1 means front, as
     * the analytics title shows.
     */
    VideoComposer composer;
    int delay;
    int cameraFacing;
    VideoComposerHelper helper;
    final String simpleName = CalibrateCameraMicActivity.class.getSimpleName();

    private void initState(){

        message.setText(Html.fromHtml(getString(R.string.ifyoursecondrecording_)));

        // The cast requires the application class to be ApplicationState and replaces the
        // inherited appState value.
        appState = (ApplicationState) getApplication();
        composer = appState.getVideoComposer();
        cameraFacing = 1;
        delay = 0;
        // Progress is set while the bar still has its default maximum of 100, and the maximum is
        // raised to 1000 afterwards; a starting delay above 100 would be clamped at this point,
        // while 0 is unaffected.
        seekBar.setProgress(delay);
        seekBar.setMax(1000);
        // Highlights the front camera to match cameraFacing 1.
        frontCamera.setBackgroundResource(R.drawable.shape_rectangle_blue);

        helper = new VideoComposerHelper(activity,handler);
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

        setResult(RESULT_OK);
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.default_menu, menu);

        MenuItem item = menu.findItem(R.id.idDefMenu1);
        item.setVisible(true);
        item.setTitle(R.string.save);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        item = menu.findItem(R.id.idDefMenu2);
        item.setTitle(R.string.action_automated);
        item.setVisible(true);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.idDefMenu1) {

            // For example, with cameraFacing 1 and delay 250 the composer gets 250 for facing 1,
            // and setFrontCameraMicSyncDelay(250) is saved.
            composer.setVideoSyncDelay(cameraFacing, delay);

            if (cameraFacing == 1) {
                appState.preferences.setFrontCameraMicSyncDelay(delay).save(activity);
            } else {
                appState.preferences.setBackCameraMicSyncDelay(delay).save(activity);
            }

            // this.buildInfo is the bound TextView; the local String of the same name holds its
            // text.
            String buildInfo = this.buildInfo.getText().toString();
            String title = "Calibration " + (cameraFacing == 1 ? "CAMERA_FACING_FRONT" : "CAMERA_FACING_BACK");
            Analytics.logEvent(this.activity, simpleName, title , buildInfo);


            // A chosen frame (a project under way, frame id above -1) triggers the posted follow-up; otherwise saving ends here.
            if(appState.preferences.getFrameId()>-1){
                handler.post(new CalibrateCameraMicRunnable(this));
            }

            return true;
        }else if(id == R.id.idDefMenu2){

            // This branch does not return true, so the superclass also receives the item after the
            // automatic screen starts.
            Intent intent = new Intent(activity, AutoCalibrateCameraMicActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The cancel and yes buttons each get a listener holding this activity and the dialog; the
     * dialog is shown, and nothing here waits for the user's choice.
     */
    final void showNewProjectDialog() {
        final Dialog dialog = new Dialog(activity, R.style.cust_dialog);
        dialog.setContentView(R.layout.dialog_new_project);
        dialog.setTitle(R.string.new_project);


        Button buttonCancel = (Button) dialog.findViewById(R.id.idCancel);
        buttonCancel.setOnClickListener(new DismissDialogClickListener(this,dialog));


        Button buttonYes = (Button) dialog.findViewById(R.id.idYes);
        buttonYes.setOnClickListener(new ResetWorkspaceClickListener(this,dialog));

        dialog.show();

    }

}
