/*
 * Moves the shared composer view into the given container on the UI thread. It stops the composer,
 * detaches it from any current parent (a view can have only one), empties the container and adds
 * it. Nothing happens if the composer has been collected.
 */
package co.lorbelix.acapella.util;

import android.view.ViewGroup;

import com.cybenex.acapellavideo.VideoComposer;

class AttachComposerTask implements Runnable {
    final VideoComposerHelper owner;
    final ViewGroup container;

    AttachComposerTask(VideoComposerHelper owner, ViewGroup container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void run() {
        final VideoComposer composer = owner.composerRef.get();
        if (composer!=null) {

            composer.stopAll();
            ViewGroup parentGroup = (ViewGroup) composer.getParent();
            if (parentGroup != null) {
                parentGroup.removeView(composer);
            }

            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(composer);
            container.invalidate();
        }
    }
}
