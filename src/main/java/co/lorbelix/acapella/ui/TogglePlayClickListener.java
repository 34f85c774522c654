/*
 * Toggles preview for the play button, using the view's tag as its state. Each click hides the
 * caption tip and vibrates. Starting swaps in the pause icon, disables confirm and cancel and
 * previews. Stopping swaps in the play icon, rewinds the seek bar and time to zero, re-enables the
 * menu items and calls stopAll.
 */
package co.lorbelix.acapella.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import co.lorbelix.acapella.R;

import com.cybenex.acapellavideo.VideoComposer;
import com.cybenex.acapellavideo.VideoComposerAPI;

import co.lorbelix.acapella.util.TimeFormat;

class TogglePlayClickListener implements View.OnClickListener {

    final RecordingActivity activity;
    final VideoComposerAPI.Listener listener;

    TogglePlayClickListener(RecordingActivity owner, VideoComposerAPI.Listener listener) {
        activity = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Drawable drawable;
        activity.captionHelpTip.setVisibility(View.GONE);
        activity.vibrator.vibrate(3);
        // A null tag means stopped, the same state RestartPreviewClickListener sets by clearing
        // the tag.
        if (v.getTag() == null) {
            v.setTag(new Object());
            drawable = ContextCompat.getDrawable(activity.activity, R.drawable.ic_pause);
            ((ImageView)v).setImageDrawable(drawable);
            activity.confirmMenuItem.setEnabled(false);
            activity.cancelMenuItem.setEnabled(false);
            // While previewing, play is not called, yet the icon and tag still switch to pause.
            if (activity.project.getState() != VideoComposer.STATE_PREVIEWING) {
                activity.project.preview(activity.compositionId, listener);
            }

        } else {
            v.setTag(null);
            drawable = ContextCompat.getDrawable(activity.activity, R.drawable.ic_play);
            ((ImageView)v).setImageDrawable(drawable);
            activity.mediaPlayerLayout.seekBar.setProgress(0);
            activity.mediaPlayerLayout.time1.setText(TimeFormat.formatDuration(0));
            activity.confirmMenuItem.setEnabled(true);
            activity.cancelMenuItem.setEnabled(true);
            // stopAll runs after the controls are reset, whatever state the project is in.
            activity.project.stopAll();
        }
    }
}
