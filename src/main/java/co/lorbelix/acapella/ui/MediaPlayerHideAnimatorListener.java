/*
 * Animation listener that sets the media player to GONE once its hide animation ends, so it stops
 * taking layout space.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MediaPlayerHideAnimatorListener extends AnimatorListenerAdapter {

    final CreateActivity activity;

    MediaPlayerHideAnimatorListener(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.mediaPlayer.setVisibility(View.GONE);
    }
}
