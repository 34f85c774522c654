/*
 * Posted to the media player view when preview playback ends; it resets the player and makes the
 * reset button clickable, fully opaque and enabled again.
 */
package co.lorbelix.acapella.ui.views;

import android.util.Log;

/*package*/ class PreviewEndRunnable implements Runnable {
    final PreviewPlaybackListener parent;

    /*package*/ PreviewEndRunnable(PreviewPlaybackListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Log.e("", "Preview-Position   END ");
        parent.layout.mediaPlayerLayout.resetPlayer();
        parent.layout.reset.setClickable(true);
        parent.layout.reset.setAlpha(1f);
        parent.layout.reset.setEnabled(true);
    }
}
