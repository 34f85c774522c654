/*
 * When the fade animation is cancelled or ends, puts the view back to full opacity and makes it
 * clickable again. The end callback also asks the media player layout to refresh its play icon.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeOutViewEndListener extends AnimatorListenerAdapter {

    final RecordingActivity activity;
    final View view;

    FadeOutViewEndListener(RecordingActivity owner, View handle) {
        activity = owner;
        view = handle;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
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
