/*
 * When the animation ends, shows the media player. If the project has more than one cell or a
 * music track is set, it also shows the alignment controls centred at 500 out of 1000 and decides
 * on the caption tip.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AudioAdjustmentAnimationListener extends AnimatorListenerAdapter {

    final RecordingActivity activity;

    AudioAdjustmentAnimationListener(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.mediaPlayerLayout.setVisibility(View.VISIBLE);
        int cells = activity.project.getCells().size();
        // A music name of "empty" counts as no track.
        boolean audioTrackExists = !"empty".equals(activity.appState.preferences.getMusicName());
        if (cells > 1 || audioTrackExists) {
            activity.audioAdjustmentContainer.setVisibility(View.VISIBLE);
            activity.seekbarAudioAlignment.setMax(1000);
            activity.seekbarAudioAlignment.setProgress(500);
            // The tip is shown and tagged TRUE with exactly two cells or with a music track. For
            // example, three cells with no music hide it and clear the tag.
            activity.captionHelpTip.setVisibility(cells != 2 && !audioTrackExists ? View.GONE : View.VISIBLE);
            activity.captionHelpTip.setTag(cells != 2 && !audioTrackExists ? null : Boolean.TRUE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }
}
