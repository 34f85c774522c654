/*
 * Reads the clicked view's tag as a string. A tag with "start" hides the camera menu item, "end"
 * zeroes the countdown and shows the media player, and "error" zeroes it and shows the recording
 * error.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.util.TimeFormat;

class TaggedStatusClickListener implements View.OnClickListener {

    final RecordingActivity activity;

    TaggedStatusClickListener(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // The checks use contains in this order, so a tag holding both "start" and "end" is
        // treated as start.
        if (tag.contains("start")) {
            activity.cameraMenuItem.setVisible(false);
        } else if (tag.contains("end")) {
            activity.countDownTimerForRecording.setText(TimeFormat.formatDuration(0));
            activity.showMediaPlayer();
        } else if (tag.contains("error")) {
            activity.countDownTimerForRecording.setText(TimeFormat.formatDuration(0));
            activity.showRecordingError();
        }
    }
}
