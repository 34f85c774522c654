/*
 * Success callback for the post deletion; it receives the SDK's Empty result, and its handler body
 * is empty, so the view is restored by the completion action.
 */
package co.lorbelix.acapella.ui.views;

import co.lorbelix.sdk.core.Empty;

import rx.functions.Action1;

class DeleteSuccessAction implements Action1<Empty> {
    final DeletePostClickListener owner;
    DeleteSuccessAction(DeletePostClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(Empty empty) {
        onDeleteSuccess(empty);
    }

    public void onDeleteSuccess(Empty empty) {
    }
}
