package co.lorbelix.acapella.ui;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {

    final RecordingActivity activity;

    NoOpClickListener2(RecordingActivity owner) {
        activity = owner;
    }

    /**
     * Accepts the click and does nothing; the owner is only held.
     */
    @Override
    public void onClick(View v) {

    }
}
