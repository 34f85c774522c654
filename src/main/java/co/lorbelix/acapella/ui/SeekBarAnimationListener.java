/*
 * Ends the thumb click effect by re-enabling the alignment seek bar on cancel or end. A normal end
 * also refreshes the play icon.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SeekBarAnimationListener extends AnimatorListenerAdapter {

    final SeekBarAlignmentClickListener parent;

    SeekBarAnimationListener(SeekBarAlignmentClickListener owner) {
        parent = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Re-enabling on cancel too keeps the seek bar from staying disabled when the fade is
        // interrupted.
        parent.parent.activity.seekbarAudioAlignment.setEnabled(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parent.parent.activity.seekbarAudioAlignment.setEnabled(true);
        parent.parent.activity.mediaPlayerLayout.refreshPlayIcon();
    }
}
