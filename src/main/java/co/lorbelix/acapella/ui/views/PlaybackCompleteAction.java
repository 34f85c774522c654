/*
 * Runs on the main thread after finalizing. It clears balanceActive so later clicks play directly,
 * emits -1 on balanceSubject if set, then starts playback with the original listener.
 */
package co.lorbelix.acapella.ui.views;

import rx.functions.Action0;

class PlaybackCompleteAction implements Action0 {
    final PlaybackFinalizeListener parent;

    PlaybackCompleteAction(PlaybackFinalizeListener parent) {
        this.parent = parent;
    }

    @Override
    public void call() {
        parent.parent.layout.balanceActive = false;
        if (parent.parent.layout.balanceSubject != null) {
            parent.parent.layout.balanceSubject.onNext(-1);
        }
        parent.parent.layout.composer.play(parent.parent.listener);
    }
}
