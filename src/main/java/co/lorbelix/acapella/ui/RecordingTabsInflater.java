/*
 * Builds the recording controls. It inflates the record controller layout into its container,
 * binds the tab listeners, creates the media player layout, reapplies a saved sync offset and
 * wires the alignment seek bar and its thumb click.
 */
package co.lorbelix.acapella.ui;

import android.view.LayoutInflater;
import android.view.View;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.views.CustomSeekBar;
import co.lorbelix.acapella.ui.views.RecordingTabsLayout;

class RecordingTabsInflater implements Runnable {

    final RecordingActivity activity;

    RecordingTabsInflater(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        LayoutInflater inflater = activity.activity.getLayoutInflater();
        // Without an inflater none of the setup runs, and recordingTabs stays unset.
        if (inflater != null) {
            activity.recordingTabs = (RecordingTabsLayout) inflater.inflate(R.layout.view_record_controller, null);
            activity.containerForRecordingTab.addView(activity.recordingTabs);
            activity.recordingTabs.setVisibility(View.VISIBLE);
            activity.bindTabListeners();
            activity.createMediaPlayerLayout(inflater);
            int syncValue = activity.appState.preferences.getVideoAudioSyncValue();
            // Stored values of -499 or below are not applied. For example, 120 is applied and -500
            // is not.
            if (syncValue > -499) {
                activity.project.setCellSync(activity.compositionId, syncValue);
            }

            activity.seekBarVerticalLine.setVisibility(View.GONE);
            if (activity.seekbarAudioAlignment != null) {
                activity.seekbarAudioAlignment.setOnSeekBarChangeListener(activity.seekBarChangeListener);
                ((CustomSeekBar) activity.seekbarAudioAlignment).thumbView.setOnClickListener(new SeekBarAlignmentClickListener(this));
            }
        }
    }
}
