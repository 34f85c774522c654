/*
 * Animator listener that treats a cancelled animation exactly like a finished one, so
 * MainActivity's postSplashEnd runs in both cases.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationFinishListener extends AnimatorListenerAdapter {
    final MainActivity activity;

    AnimationFinishListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel must also reach postSplashEnd, or an interrupted splash animation would never move
     * on.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        activity.postSplashEnd();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.postSplashEnd();
    }
}
