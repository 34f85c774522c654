/*
 * Wires the views of the RecordingActivity layout into the activity's fields and click handlers,
 * and later clears those fields. bind looks up each id in the source through the ButterKnife
 * Finder, which throws if a required view is missing. Where the field has a narrower type than
 * View, bind casts the found view with castView. For four views it installs an anonymous click
 * listener that forwards the tap to the matching handler method on the target. unbind is the
 * counterpart called after bind, and sets the thirteen field references back to null.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

public class RecordingActivity$$ViewBinder<T extends RecordingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method that needs this id, and the Finder uses it
    // in its error message when the view is absent.
    view = finder.findRequiredView(source, R.id.idBGCountDown, "field 'countDownLayout'");
    target.countDownLayout = finder.castView(view, R.id.idBGCountDown, "field 'countDownLayout'");
    view = finder.findRequiredView(source, R.id.idContainer, "field 'vcContainer'");
    target.vcContainer = finder.castView(view, R.id.idContainer, "field 'vcContainer'");
    view = finder.findRequiredView(source, R.id.idProgressBar, "field 'progressBar'");
    // progressBar is declared as a plain View, so the found view is assigned without castView; the
    // same holds for the other View-typed fields below.
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.idContaierForController, "field 'containerForRecordingTab'");
    target.containerForRecordingTab = finder.castView(view, R.id.idContaierForController, "field 'containerForRecordingTab'");
    view = finder.findRequiredView(source, R.id.idContaierForMadiaPlayerController, "field 'containerForMediaPlayerTab'");
    target.containerForMediaPlayerTab = finder.castView(view, R.id.idContaierForMadiaPlayerController, "field 'containerForMediaPlayerTab'");
    view = finder.findRequiredView(source, R.id.idCountDownTimer, "field 'countDownTimerForRecording'");
    target.countDownTimerForRecording = finder.castView(view, R.id.idCountDownTimer, "field 'countDownTimerForRecording'");
    view = finder.findRequiredView(source, R.id.idAudiojustmentContainer, "field 'audioAdjustmentContainer'");
    target.audioAdjustmentContainer = view;
    view = finder.findRequiredView(source, R.id.idAdjustVideoAudio, "field 'adjustVideoAudio'");
    target.adjustVideoAudio = view;
    view = finder.findRequiredView(source, R.id.idSeekBarAudioAlignment, "field 'seekbarAudioAlignment'");
    target.seekbarAudioAlignment = finder.castView(view, R.id.idSeekBarAudioAlignment, "field 'seekbarAudioAlignment'");
    view = finder.findRequiredView(source, R.id.idForwardAdjustVideoAudio, "field 'forwardVideoAudioAdjust' and method 'onClickForwardAdjustVideoAudio'");
    target.forwardVideoAudioAdjust = view;
    // The listener captures the final target, so each tap calls the activity's handler directly
    // with the tapped view.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onClickForwardAdjustVideoAudio(view);
      }
    });
    view = finder.findRequiredView(source, R.id.idBackAdjustVideoAudio, "field 'backVideoAudioAdjust' and method 'onClickBackAdjustVideoAudio'");
    target.backVideoAudioAdjust = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onClickBackAdjustVideoAudio(view);
      }
    });
    // This view is both stored in a field and given a click handler, so it is cast for the field
    // and the listener is attached to the same view.
    view = finder.findRequiredView(source, R.id.idCaptionHelpTip, "field 'captionHelpTip' and method 'onClickCaptionHelpTip'");
    target.captionHelpTip = finder.castView(view, R.id.idCaptionHelpTip, "field 'captionHelpTip'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onClickCaptionHelpTip(view);
      }
    });
    view = finder.findRequiredView(source, R.id.idVeritcalLine, "field 'seekBarVerticalLine'");
    target.seekBarVerticalLine = view;
    // The info button has no field on the activity; it is looked up only so its click can be
    // routed to onClickInfoHelp.
    view = finder.findRequiredView(source, R.id.idInfoHelp, "method 'onClickInfoHelp'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onClickInfoHelp(view);
      }
    });
  }

  /**
   * Only the field references are cleared here; no listener is removed.
   */
  @Override public void unbind(T target) {
    target.countDownLayout = null;
    target.vcContainer = null;
    target.progressBar = null;
    target.containerForRecordingTab = null;
    target.containerForMediaPlayerTab = null;
    target.countDownTimerForRecording = null;
    target.audioAdjustmentContainer = null;
    target.adjustVideoAudio = null;
    target.seekbarAudioAlignment = null;
    target.forwardVideoAudioAdjust = null;
    target.backVideoAudioAdjust = null;
    target.captionHelpTip = null;
    target.seekBarVerticalLine = null;
  }
}
