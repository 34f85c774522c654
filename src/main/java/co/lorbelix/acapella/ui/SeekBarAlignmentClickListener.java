/*
 * When the alignment thumb is clicked, vibrates briefly and disables the seek bar while it fades
 * from 0.9 back to full opacity over 500 ms; SeekBarAnimationListener re-enables it.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class SeekBarAlignmentClickListener implements View.OnClickListener {

    final RecordingTabsInflater parent;

    SeekBarAlignmentClickListener(RecordingTabsInflater owner) {
        parent = owner;
    }

    @Override
    public void onClick(View v) {
        parent.activity.vibrator.vibrate(5);
        parent.activity.seekbarAudioAlignment.setEnabled(false);
        parent.activity.seekbarAudioAlignment.setAlpha(.9f);
        parent.activity.seekbarAudioAlignment.animate().alpha(1f).setDuration(500).setListener(new SeekBarAnimationListener(this)).start();
    }
}
