/*
 * Animator listener that restores the owning click listener's view to full opacity and makes it
 * clickable again once an animation on it ends.
 */
package co.lorbelix.acapella.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EnableAfterFadeListener extends AnimatorListenerAdapter {
    final VisibilityClickListener owner;

    EnableAfterFadeListener(VisibilityClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.view.setAlpha(1f);
        owner.view.setClickable(true);
    }
}
