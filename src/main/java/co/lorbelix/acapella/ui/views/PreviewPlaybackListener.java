/*
 * Forwards composer preview callbacks to the media player view by posting runnables to it. Start,
 * progress and end are therefore applied on the UI thread, in the order they were posted.
 */
package co.lorbelix.acapella.ui.views;

import android.util.Log;

import com.cybenex.acapellavideo.VideoComposerAPI;

/*package*/ class PreviewPlaybackListener implements VideoComposerAPI.Listener {
    final AudioChannelBalancingControllerLayout layout;

    /*package*/ PreviewPlaybackListener(AudioChannelBalancingControllerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStart() {
        layout.mediaPlayerLayout.post(new PreviewStartRunnable(this));
    }

    @Override
    public void onProgress(int position) {
        Log.e("", "Preview-Position0  " + String.valueOf(position));
        // Unlike onStart, the progress and end callbacks skip posting when mediaPlayerLayout is
        // null.
        if (layout.mediaPlayerLayout != null) {
            layout.mediaPlayerLayout.post(new PreviewProgressRunnable(this, position));
        }
    }

    @Override
    public void onEnd() {
        if (layout.mediaPlayerLayout != null) {
            layout.mediaPlayerLayout.post(new PreviewEndRunnable(this));
        }
    }
}
