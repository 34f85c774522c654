/*
 * Restores a faded view to full opacity and clickability when its animation is cancelled or ends.
 * Only the end callback also refreshes the media player's play icon.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeOutViewAnimationListener extends AnimatorListenerAdapter {

    final RecordingActivity activity;
    final View view;

    FadeOutViewAnimationListener(RecordingActivity owner, View handle) {
        activity = owner;
        view = handle;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Restoring on cancel as well keeps the view from being left half-faded or unclickable.
        view.setAlpha(1);
        view.setClickable(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setAlpha(1);
        view.setClickable(true);
        activity.mediaPlayerLayout.refreshPlayIcon();
    }
}
