/*
 * Turns user drags of the audio alignment seek bar into a signed sync offset. It applies that
 * offset to the current composition cell, saves it in preferences and hides the caption tip.
 * Progress changes made in code are ignored.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.SeekBar;

class AlignmentSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final RecordingActivity activity;

    AlignmentSeekBarListener(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.seekBarVerticalLine.setVisibility(View.VISIBLE);
            // The bar is centred at 500, so this gives a signed offset
            int alignment = progress - 500;
            // Only offsets strictly between -500 and 500 are applied. For example, progress 700
            // gives 200 and is applied, while progress 1000 gives 500 and is skipped.
            if (alignment < 500 && alignment > -500) {
                activity.project.setCellSync(activity.compositionId, alignment);
                activity.appState.preferences.setVideoAudioSyncValue(alignment);
                if (activity.captionHelpTip.getVisibility() == View.VISIBLE)
                    activity.captionHelpTip.setVisibility(View.GONE);
            }
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
