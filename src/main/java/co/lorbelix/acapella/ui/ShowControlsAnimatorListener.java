/*
 * Animation listener that makes the create screen's tab controller visible when the animation
 * ends; until then a GONE controller stays hidden.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowControlsAnimatorListener extends AnimatorListenerAdapter {

    final CreateActivity activity;

    ShowControlsAnimatorListener(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.tabsController.setVisibility(View.VISIBLE);
    }
}
