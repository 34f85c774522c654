/*
 * Error callback for the post deletion started by DeletePostClickListener. It restores the owner's
 * dimmed, unclickable view to full alpha and clickability, then logs the throwable through Timber.
 */
package co.lorbelix.acapella.ui.views;

import rx.functions.Action1;

import timber.log.Timber;

class DeleteErrorAction implements Action1<Throwable> {
    final DeletePostClickListener owner;
    DeleteErrorAction(DeletePostClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable throwable) {
        onDeleteError(throwable);
    }

    public void onDeleteError(Throwable throwable) {
        this.owner.view.setAlpha(1.0f);
        this.owner.view.setClickable(true);
        Timber.e(throwable, "");
    }
}
