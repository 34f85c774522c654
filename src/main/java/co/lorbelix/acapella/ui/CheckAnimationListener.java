/*
 * Ends calibration once the green check's fade-in animation finishes, reaching the activity
 * through the runnable and the compose listener that created it.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CheckAnimationListener extends AnimatorListenerAdapter {
    final ShowCheckRunnable runnable;

    CheckAnimationListener(ShowCheckRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        runnable.composeListener.activity.finishCalibration();
    }
}
