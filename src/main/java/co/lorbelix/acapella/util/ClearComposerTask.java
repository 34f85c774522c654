/*
 * Stops the shared composer and empties the container on the UI thread, as queued by detachFrom;
 * invalidate asks the container to redraw without its children.
 */
package co.lorbelix.acapella.util;

import android.view.ViewGroup;

import com.cybenex.acapellavideo.VideoComposer;

class ClearComposerTask implements Runnable {
    final VideoComposerHelper owner;
    final ViewGroup container;

    ClearComposerTask(VideoComposerHelper owner, ViewGroup container) {
        this.owner = owner;
        this.container = container;
    }


    @Override
    public void run() {
        final VideoComposer composer = owner.composerRef.get();
        composer.stopAll();
        if (container.getChildCount()>0) {
            container.removeAllViews();
        }
        container.invalidate();
    }
}
