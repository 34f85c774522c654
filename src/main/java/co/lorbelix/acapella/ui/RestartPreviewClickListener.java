/*
 * Restarts preview from the play control. It shows the play icon with a null tag, disables confirm
 * and cancel, and stops the project if it is previewing. It then animates the clicked view to full
 * opacity over 500 ms, after which PlayAnimationListener resumes the preview.
 */
package co.lorbelix.acapella.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import co.lorbelix.acapella.R;

import com.cybenex.acapellavideo.VideoComposer;
import com.cybenex.acapellavideo.VideoComposerAPI;

class RestartPreviewClickListener implements View.OnClickListener {

    final RecordingActivity activity;
    final VideoComposerAPI.Listener listener;

    RestartPreviewClickListener(RecordingActivity owner, VideoComposerAPI.Listener listener) {
        activity = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Drawable playResource = ContextCompat.getDrawable(activity.activity, R.drawable.ic_play);
        activity.mediaPlayerLayout.play.setImageDrawable(playResource);
        activity.mediaPlayerLayout.play.setTag(null);
        // These stay disabled until something re-enables them, for example ComposerEndRunnable
        // when composing ends.
        activity.confirmMenuItem.setEnabled(false);
        activity.cancelMenuItem.setEnabled(false);
        // The project is stopped only while previewing; any other state is left as it is.
        if (activity.project.getState() == VideoComposer.STATE_PREVIEWING) {
            activity.project.stopAll();
        }

        v.animate().alpha(1f).setDuration(500).setListener(new PlayAnimationListener(this));
    }
}
