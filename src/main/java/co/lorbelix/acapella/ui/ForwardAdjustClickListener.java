/*
 * Debounced click handler built from the view binder that forwards each click to the recording
 * activity's forward-adjust handler for video and audio.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForwardAdjustClickListener extends DebouncingOnClickListener {

    final RecordingActivity$$ViewBinder binder;
    final RecordingActivity activity;

    ForwardAdjustClickListener(RecordingActivity$$ViewBinder viewBinder, RecordingActivity target) {
        binder = viewBinder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        activity.onClickForwardAdjustVideoAudio(view);
    }
}
