/*
 * Debounced click handler built from the view binder that forwards each click on the caption help
 * tip, with the clicked view, to the recording activity.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CaptionHelpTipClickListener extends DebouncingOnClickListener {

    final RecordingActivity$$ViewBinder binder;
    final RecordingActivity activity;

    CaptionHelpTipClickListener(RecordingActivity$$ViewBinder viewBinder, RecordingActivity target) {
        binder = viewBinder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        activity.onClickCaptionHelpTip(view);
    }
}
