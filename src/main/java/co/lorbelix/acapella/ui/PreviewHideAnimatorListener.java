/*
 * Hides the tab controller with GONE once its fade-out ends, leaving the media player in its
 * place.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PreviewHideAnimatorListener extends AnimatorListenerAdapter {

    final PreviewClickListener parent;

    PreviewHideAnimatorListener(PreviewClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parent.parent.activity.tabsController.setVisibility(View.GONE);
    }
}
