/*
 * When the media player's fade-in ends, this listener makes the player visible and calls
 * showPlaying on it.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PreviewShowAnimatorListener extends AnimatorListenerAdapter {

    final PreviewClickListener parent;

    PreviewShowAnimatorListener(PreviewClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parent.parent.activity.mediaPlayer.setVisibility(View.VISIBLE);
        parent.parent.activity.mediaPlayer.showPlaying();
    }
}
