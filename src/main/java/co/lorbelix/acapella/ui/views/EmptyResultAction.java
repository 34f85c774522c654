/*
 * No-op item handler for a source Observable that emits no items, so it only fills the onNext
 * slot.
 */
package co.lorbelix.acapella.ui.views;

import rx.functions.Action1;

class EmptyResultAction implements Action1<Object> {
    final PlaybackFinalizeListener parent;
    EmptyResultAction(PlaybackFinalizeListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object r) {}
}
