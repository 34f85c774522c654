package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.util.TimeFormat;
import com.cybenex.acapellavideo.VideoComposer;

class RecordButtonClickListener implements View.OnClickListener {

    final RecordingActivity activity;

    RecordButtonClickListener(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.cameraMenuItem.setEnabled(false);
        activity.vibrator.vibrate(10);
        activity.countDownTimerForRecording.setText(TimeFormat.formatDuration(0));
        // Unless the project is in the viewfinder it goes back to the viewfinder first and the countdown waits for onEnd; a
        // null project counts down at once.
        if (activity.project != null && activity.project.getState() != VideoComposer.STATE_VIEWFINDER) {
            activity.project.startViewfinder(activity.compositionId, new RecordCompletionListener(this));

        } else {
            activity.recordingTabs.startRecording(activity.countDownLayout, activity.countDownTimerForRecording);
        }
    }
}
