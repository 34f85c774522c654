/*
 * After the play control's restart animation ends, switches the play icon to pause and gives it a
 * non-null tag. It then starts a preview of the current composition using the parent's listener.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import co.lorbelix.acapella.R;
import com.cybenex.acapellavideo.VideoComposer;

class PlayAnimationListener extends AnimatorListenerAdapter {

    final RestartPreviewClickListener parent;

    PlayAnimationListener(RestartPreviewClickListener owner) {
        parent = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Playback restarts only with a project that is not previewing; otherwise the play icon
        // and null tag from the click remain.
        if (parent.activity.project != null && parent.activity.project.getState() != VideoComposer.STATE_PREVIEWING) {
            Drawable drawablePause = ContextCompat.getDrawable(parent.activity.activity, R.drawable.ic_pause);
            parent.activity.mediaPlayerLayout.play.setImageDrawable(drawablePause);
            // A non-null tag marks the button as playing, matching TogglePlayClickListener, which
            // treats a null tag as stopped.
            parent.activity.mediaPlayerLayout.play.setTag(new Object());
            parent.activity.project.preview(parent.activity.compositionId, parent.listener);
        }

    }
}
