package co.lorbelix.acapella.ui;

import com.cybenex.acapellavideo.VideoComposerAPI;

class RecordCompletionListener implements VideoComposerAPI.Listener {

    final RecordClickListener2 parent;

    RecordCompletionListener(RecordClickListener2 owner) {
        parent = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Starts the recording countdown only after the reset requested by RecordClickListener2 has
     * ended.
     */
    @Override
    public void onEnd() {
        parent.activity.recordingTabs.startRecording(parent.activity.countDownLayout, parent.activity.countDownTimerForRecording);
    }
}
