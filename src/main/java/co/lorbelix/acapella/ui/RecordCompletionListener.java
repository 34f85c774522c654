/*
 * Composer listener that waits for the viewfinder started by the record button to finish, then
 * starts the recording countdown. Start and progress events are ignored.
 */
package co.lorbelix.acapella.ui;

import com.cybenex.acapellavideo.VideoComposerAPI;

class RecordCompletionListener implements VideoComposerAPI.Listener {

    /**
     * The record click listener, used only to reach the activity.
     */
    final RecordButtonClickListener parent;

    RecordCompletionListener(RecordButtonClickListener owner) {
        parent = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Starts the recording countdown only after the reset requested by RecordButtonClickListener has
     * ended.
     */
    @Override
    public void onEnd() {
        parent.activity.recordingTabs.startRecording(parent.activity.countDownLayout, parent.activity.countDownTimerForRecording);
    }
}
