/*
 * Stops a recording. It vibrates, re-enables the camera menu item, sets the countdown text to zero
 * and resets the recording tabs, then stops the project and restarts the viewfinder.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.VideoComposerAPI;

import co.lorbelix.acapella.util.TimeFormat;

class StopRecordingClickListener implements View.OnClickListener {

    final RecordingActivity activity;

    StopRecordingClickListener(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.vibrator.vibrate(10);
        // Re-enables the item that the record button disabled when recording began.
        activity.cameraMenuItem.setEnabled(true);
        activity.countDownTimerForRecording.setText(TimeFormat.formatDuration(0));
        activity.recordingTabs.resetRecording();
        // The viewfinder restarts after the stop, with no listener, so nothing runs after it
        // finishes.
        activity.project.stopAll().startViewfinder(activity.compositionId, (VideoComposerAPI.Listener) null);
    }
}
