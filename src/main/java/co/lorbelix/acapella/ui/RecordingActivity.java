/*
 * Runs the screen that records into one cell of a video composition, previews the take and adjusts
 * audio/video alignment. onCreate binds the views and reads the selected cell index from
 * preferences. It builds a VideoComposerHelper, attaches it to vcContainer with the composer cells
 * unclickable, starts the viewfinder and posts a RecordingTabsInflater to the handler. Action bar
 * items switch camera, confirm a preview by stopping playback and merging the composition, or
 * cancel it and restart the viewfinder. The forward and back buttons step a 0..1000 alignment seek
 * bar by 5 and apply progress minus 500 as the cell's sync offset. Back stops everything and
 * re-enables the cells, except while the rendering overlay is shown.
 */
package co.lorbelix.acapella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.views.MediaPlayerLayout;
import co.lorbelix.acapella.ui.views.RecordingTabsLayout;
import co.lorbelix.acapella.ui.views.RecordingTimeCounterLayout;
import co.lorbelix.acapella.util.Analytics;
import co.lorbelix.acapella.util.TimeFormat;
import co.lorbelix.acapella.util.VideoComposerHelper;
import co.lorbelix.sdk.util.Toaster;

import com.cybenex.acapellavideo.PlaceHolder;
import com.cybenex.acapellavideo.VideoComposer;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class RecordingActivity extends AdActivity {


  // app views

  @Bind(R.id.idBGCountDown)
  RecordingTimeCounterLayout countDownLayout;

  @Bind(R.id.idContainer)
  ViewGroup vcContainer;

  /**
   * grey progress overlay showing the rendering text; back navigation is ignored while it is visible.
   */
  @Bind(R.id.idProgressBar)
  View progressBar;

  @Bind(R.id.idContaierForController)
  ViewGroup containerForRecordingTab;

  @Bind(R.id.idContaierForMadiaPlayerController)
  ViewGroup containerForMediaPlayerTab;

  @Bind(R.id.idCountDownTimer)
  TextView countDownTimerForRecording;


  @Bind(R.id.idAudiojustmentContainer)
  View audioAdjustmentContainer;


  @Bind(R.id.idAdjustVideoAudio)
  View adjustVideoAudio;


  @Bind(R.id.idSeekBarAudioAlignment)
  SeekBar seekbarAudioAlignment;


  @Bind(R.id.idForwardAdjustVideoAudio)
  View forwardVideoAudioAdjust;


  @Bind(R.id.idBackAdjustVideoAudio)
  View backVideoAudioAdjust;


  @Bind(R.id.idCaptionHelpTip)
  TextView captionHelpTip;

  @Bind(R.id.idVeritcalLine)
  View seekBarVerticalLine;


  // actionbar menu items
  MenuItem cameraMenuItem;
  MenuItem confirmMenuItem;
  MenuItem cancelMenuItem;


  /**
   * Index of the composition cell being recorded, taken from preferences in onCreate; every
   * startViewfinder, setCellSync and merge call uses it.
   */
  int compositionId;
  /**
   * recordingTabs and mediaPlayerLayout are null until created after onCreate, so onResume and
   * onDestroy check them, while cancelPreview, confirmPreview, showMediaPlayer and
   * showRecordingError use them unchecked and need them to exist.
   */
  RecordingTabsLayout recordingTabs;
  MediaPlayerLayout mediaPlayerLayout;

  /**
   * Request code compared in onActivityResult to decide whether to restart the viewfinder.
   */
  private final int composerRequestCode = 100;
  private final int recordingRequestCode = 101;
  private CompositeSubscription subscriptions;
  private boolean alignmentChanged;
  /**
   * Used for the 5 ms pulse on each alignment button tap.
   */
  Vibrator vibrator;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recording);

    ButterKnife.bind(this);

    activity = this;
    // The selection is consumed once: a negative index becomes cell 0, and the stored value is
    // reset to -1. For example, a stored 3 gives compositionId 3, and the next launch without a
    // new selection reads -1 and uses cell 0.
    compositionId = appState.preferences.getSelectedCellIndex();

    if (compositionId < 0) {
      compositionId = 0;
    }

    appState.preferences.setSelectedCellIndex(-1);
    recordingTabs = null;
    mediaPlayerLayout = null;
    subscriptions = new CompositeSubscription();
    alignmentChanged = false;
    project = new VideoComposerHelper(this, handler);
    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    // The overlay text is set once here; onResume then hides the overlay until it is shown again.
    TextView progressText = (TextView) progressBar.findViewById(R.id.idGreyProgressLayoutTextView);
    progressText.setText(getResources().getString(R.string.rendering));
    progressText.setVisibility(View.VISIBLE);


    // init the composer
    try {
      // The composer must be attached to vcContainer before the viewfinder starts; any exception
      // is only logged, and the activity carries on.
      disableComposerCells();
      project.startViewfinder(compositionId, null);

    } catch (Exception e) {

      Timber.e(e, "");
    }

    // The tabs are inflated on the handler after onCreate returns rather than inline.
    handler.post(new RecordingTabsInflater(this));
  }


  @Override
  protected void onResume() {
    super.onResume();


    // Each resume returns the screen to the recording state. The seek bar goes back to 500, which
    // the alignment handlers treat as offset 0, though no offset is sent to the composer here.
    audioAdjustmentContainer.setVisibility(View.GONE);
    captionHelpTip.setVisibility(View.GONE);
    seekbarAudioAlignment.setProgress(500);

    // Aspect ratio index 2, the third ratio button on the layout screen, switches the container to
    // wrap_content with margins of 72 by 90 pixels.
    if (appState.preferences.getAspectRatioIndex() == 2) {
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.setMargins(72, 90, 72, 90);
      vcContainer.setLayoutParams(lp);
    }


    if (countDownTimerForRecording != null) {
      countDownTimerForRecording.setText(TimeFormat.formatDuration(0));
    }

    if (countDownLayout != null) {
      countDownLayout.setVisibility(View.GONE);
    }
    progressBar.setVisibility(View.GONE);

    if (mediaPlayerLayout != null) {
      mediaPlayerLayout.setVisibility(View.GONE);
    }

    if (recordingTabs != null) {
      recordingTabs.setVisibility(View.VISIBLE);

    }
  }


  @Override
  public void onBackPressed() {


    // While the rendering overlay is visible the press does nothing, so the activity stays open.
    // Otherwise it finishes with RESULT_OK even if stopping or re-enabling threw.
    if (progressBar.getVisibility() != View.VISIBLE) {

      try {
        project.stopAll();
        enableComposerCells();
      } catch (Exception e) {
        Timber.e(e, "");
      }

      setResult(RESULT_OK);
      finish();
    }


  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {

    // Pending timers, the player and subscriptions are released before the superclass teardown.
    if (recordingTabs != null) {
      recordingTabs.cancelTimer();
    }
    if (mediaPlayerLayout != null) {
      mediaPlayerLayout.reset();
    }
    if (subscriptions != null) {
      subscriptions.unsubscribe();
    }
    super.onDestroy();


  }

  // ==== scope: CREATE ACTION BAR OPTION MENU =================================================

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.default_menu, menu);

    // The three generic items of default_menu are repurposed: item 1 toggles the camera and starts
    // visible, while item 2 (confirm) and item 3 (cancel) start hidden until showMediaPlayer shows
    // them.
    cameraMenuItem = menu.findItem(R.id.idDefMenu1);
    cameraMenuItem.setVisible(true);
    cameraMenuItem.setIcon(R.drawable.ic_camera_type);
    cameraMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    confirmMenuItem = menu.findItem(R.id.idDefMenu2);
    confirmMenuItem.setVisible(false);
    confirmMenuItem.setIcon(R.drawable.ic_action_green_check);
    confirmMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


    cancelMenuItem = menu.findItem(R.id.idDefMenu3);
    cancelMenuItem.setIcon(R.drawable.ic_action_red_x);
    cancelMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    cancelMenuItem.setVisible(false);
    return true;
  }

  // ==== scope: HANDLE ACTIONBAR CLICK EVENTS ==================================================


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean done = true;

    int id = item.getItemId();

    // Any action bar tap dismisses the caption tip first.
    captionHelpTip.setVisibility(View.GONE);

    if (id == R.id.idDefMenu1) {

      // switch back and forth between front and back camera
      toggleComposerMode();

    } else if (id == R.id.idDefMenu2) {

      // confirm/ok button is selected

      confirmPreview();

    } else if (id == R.id.idDefMenu3) {
      // cancel button is selected
      cancelPreview();
    } else {
      // Only the three known ids are reported as handled here; other items go to the superclass.
      done = super.onOptionsItemSelected(item);
    }

    return done;
  }

  @OnClick(R.id.idInfoHelp)
  public void onClickInfoHelp(View view) {

    // show caption hint after caption seeker bar is made visible
    if (audioAdjustmentContainer.getVisibility() == View.VISIBLE) {
      // The tip toggles only while the alignment panel is visible; otherwise the tap is ignored.
      int visibility = captionHelpTip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
      captionHelpTip.setVisibility(visibility);
    }
  }


  @OnClick(R.id.idCaptionHelpTip)
  public void onClickCaptionHelpTip(View view) {

    view.setVisibility(View.GONE);
  }

  /**
   * Moves the alignment bar 5 units toward 0 and applies the new offset, which is progress minus
   * 500. Progress below 5 clamps to 0. For example, 500 becomes 495 and gives offset -5. At
   * progress 0 the offset is -500, which fails the check, so it is neither sent nor saved; the
   * lowest offset applied is -495. When the tip carries a tag, the tag is cleared and one
   * analytics event is logged.
   */
  @OnClick(R.id.idBackAdjustVideoAudio)
  public void onClickBackAdjustVideoAudio(final View view) {

    int step = 5;
    int center = 500;

    seekBarVerticalLine.setVisibility(View.VISIBLE);
    captionHelpTip.setVisibility(View.GONE);

    if (captionHelpTip.getTag() != null) {
      captionHelpTip.setTag(null);
      Analytics.logEvent(activity, "AudioAlignment", "Adjusting video and audio alignment", "");
    }

    vibrator.vibrate(5);
    // The tapped button becomes unclickable and fades to 0.3 alpha over 200 ms, and the listener
    // receives the view for the animation callbacks.
    view.setClickable(false);
    view.animate().alpha(0.3f).setDuration(200).setListener(new FadeOutViewAnimationListener(this, view)).start();

    int progress = seekbarAudioAlignment.getProgress();

    if (progress >= step) {
      progress -= step;
    } else {
      progress = 0;
    }

    seekbarAudioAlignment.setProgress(progress);
    int syncOffset = progress - center;

    if (syncOffset > -center) {
      project.setCellSync(compositionId, syncOffset);
      appState.preferences.setVideoAudioSyncValue(syncOffset);
    }

  }

  /**
   * Moves the alignment bar 5 units toward 1000, clamping anything above 995 to 1000, and applies
   * progress minus 500. For example, 995 becomes 1000 and gives offset 500, which fails the check,
   * so it is not applied; the highest offset applied is 495. The tag-gated analytics logging works
   * as in the back handler.
   */
  @OnClick(R.id.idForwardAdjustVideoAudio)
  public void onClickForwardAdjustVideoAudio(final View view) {

    int step = 5;
    int center = 500;

    seekBarVerticalLine.setVisibility(View.VISIBLE);
    captionHelpTip.setVisibility(View.GONE);

    if (captionHelpTip.getTag() != null) {
      captionHelpTip.setTag(null);
      Analytics.logEvent(activity, "AudioAlignment", "Adjusting video and audio alignment", "");
    }

    vibrator.vibrate(5);
    view.setClickable(false);
    view.animate().alpha(0.3f).setDuration(200).setListener(new FadeOutViewEndListener(this, view)).start();

    int progress = seekbarAudioAlignment.getProgress();

    if (progress > (1000 - step)) {

      progress = 1000;

    } else {
      progress += step;
    }

    seekbarAudioAlignment.setProgress(progress);
    int syncOffset = progress - center;
    if (syncOffset < center) {
      project.setCellSync(compositionId, syncOffset);
      appState.preferences.setVideoAudioSyncValue(syncOffset);
    }

  }


  /**
   * Requires both tab layouts to exist; the recording tabs fade back to full alpha over 500 ms,
   * and the viewfinder is restarted on the same cell.
   */
  private void cancelPreview() {

    // hides the confirm/cancel menu items and the media play controller tab


    confirmMenuItem.setVisible(false);
    cancelMenuItem.setVisible(false);
    cameraMenuItem.setVisible(true);
    cameraMenuItem.setEnabled(true);

    mediaPlayerLayout.setVisibility(View.GONE);
    recordingTabs.animate().setListener(new ShowControllerAnimationListener(this))
      .alpha(1)
      .setDuration(500).start();

    project.stopAll().startViewfinder(compositionId, null);

    audioAdjustmentContainer.setVisibility(View.GONE);

  }

  private void confirmPreview() {
    // The merge runs only when the recording tabs are hidden, meaning the preview is showing. The
    // menu and player are disabled first so the user cannot act during the export, and
    // ExportScreenCallback receives the outcome.
    boolean atRecordingScreen = recordingTabs.getVisibility() == View.VISIBLE;


    if (!atRecordingScreen) {


      cameraMenuItem.setEnabled(false);
      confirmMenuItem.setEnabled(false);
      cancelMenuItem.setEnabled(false);
      audioAdjustmentContainer.setVisibility(View.GONE);
      mediaPlayerLayout.setEnabled(false);
      project.stopAll().mergeWithErrors(compositionId, new ExportScreenCallback(this));

    }

  }

  private void toggleComposerMode() {

    // Camera id 0 switches to 1 and any other id switches to 0; the viewfinder is restarted so the
    // new camera takes effect.
    if (project.getCameraId() == 0) {
      project.setCamera(1);
    } else {
      project.setCamera(0);
    }
    project.stopAll().startViewfinder(compositionId, null);
  }


  /**
   * Requires recordingTabs to be created; each listener is handed this activity.
   */
  final void bindTabListeners() {

    recordingTabs.expandCellBtn.setOnClickListener(new ExpandCellClickListener(this));

    recordingTabs.metronomeBtn.setOnClickListener(new MetronomeClickListener(this));
    recordingTabs.recordingBtn.setOnClickListener(new RecordButtonClickListener(this));
    recordingTabs.stopRecordingBtn.setOnClickListener(new StopRecordingClickListener(this));

    recordingTabs.listenerForRecordingState.setOnClickListener(new TaggedStatusClickListener(this));

  }

  /**
   * Returns from the countdown or preview to the recording tabs and hides confirm and cancel, then
   * shows the error toast.
   */
  final void showRecordingError() {
    confirmMenuItem.setVisible(false);
    cancelMenuItem.setVisible(false);

    countDownLayout.setVisibility(View.GONE);
    mediaPlayerLayout.setVisibility(View.GONE);
    recordingTabs.setVisibility(View.VISIBLE);

    String message = getResources().getString(R.string.recording_error);
    Toaster.show(activity, R.layout.toast_layout, message);
  }

  /**
   * The media player is not set visible here; only its alpha is animated to 1 over 300 ms, with
   * AudioAdjustmentAnimationListener attached.
   */
  final void showMediaPlayer() {

    // switch to the preview pane
    confirmMenuItem.setVisible(true);
    cancelMenuItem.setVisible(true);


    countDownLayout.setVisibility(View.GONE);
    recordingTabs.setVisibility(View.GONE);

    mediaPlayerLayout.animate().setDuration(300).alpha(1)
      .setListener(new AudioAdjustmentAnimationListener(this)).start();


  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a non-cancelled result for request code 100 restarts the viewfinder; all other results
    // are ignored.
    if (resultCode != RESULT_CANCELED) {

      if (requestCode == composerRequestCode) {
        project.startViewfinder(compositionId, null);
      }
    }


  }

  /**
   * Counterpart of disableComposerCells: it detaches the composer from vcContainer and makes the
   * composer and every cell clickable again; a null composer leaves nothing to change.
   */
  final void enableComposerCells() {
    VideoComposerHelper reset = project.detachFrom(vcContainer);
    VideoComposer composer = reset.getComposer();


    if (composer != null) {
      composer.setClickable(true);

      for (PlaceHolder cell : composer.getCells()) {
        cell.setClickable(true);
      }
    }
  }

  /**
   * call this method at the start of view finder
   */
  private void disableComposerCells() {

    // Attaching and disabling clicks happen together, and onBackPressed undoes both through
    // enableComposerCells.
    VideoComposerHelper start = project.attachTo(vcContainer);

    VideoComposer composer = start.getComposer();

    if (composer != null) {
      composer.setClickable(false);

      for (PlaceHolder cell : composer.getCells()) {
        cell.setClickable(false);
      }
    }
  }

  void createMediaPlayerLayout(LayoutInflater inflater) {
    // The layout is inflated without a parent, hidden, and then added to its container. The
    // placeholder and play listeners share one ComposerProgressListener instance.
    mediaPlayerLayout = (MediaPlayerLayout) inflater.inflate(R.layout.media_play_controller_layout, null);
    mediaPlayerLayout.setVisibility(View.GONE);
    containerForMediaPlayerTab.addView(mediaPlayerLayout);

    ComposerProgressListener progressListener = new ComposerProgressListener(this);
    mediaPlayerLayout.placeholderView.setOnClickListener(new RestartPreviewClickListener(this, progressListener));
    mediaPlayerLayout.play.setOnClickListener(new TogglePlayClickListener(this, progressListener));


  }

  /**
   * Built once per activity instance with a reference to the activity.
   */
  final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new AlignmentSeekBarListener(this);


}
