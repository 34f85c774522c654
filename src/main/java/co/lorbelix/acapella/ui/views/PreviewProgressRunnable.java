/*
 * Posted for each progress callback; the position is captured at construction, so each runnable
 * advances the media player to its own value.
 */
package co.lorbelix.acapella.ui.views;

import android.util.Log;

/*package*/ class PreviewProgressRunnable implements Runnable {
    final PreviewPlaybackListener parent;
    final int position;

    /*package*/ PreviewProgressRunnable(PreviewPlaybackListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        Log.e("", "Preview-Position1  " + String.valueOf(position));
        parent.layout.mediaPlayerLayout.advanceProgress(position);
    }
}
