/*
 * Debounced click handler built from the view binder that forwards each info-help click, with its
 * view, to the recording activity.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InfoHelpClickListener extends DebouncingOnClickListener {

    final RecordingActivity$$ViewBinder binder;
    final RecordingActivity activity;

    InfoHelpClickListener(RecordingActivity$$ViewBinder viewBinder, RecordingActivity target) {
        binder = viewBinder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        activity.onClickInfoHelp(view);
    }
}
