/*
 * Handles a tap on the delete option. It dims and disables the stored view, then asks the SDK
 * session to delete the layout's referenced post by video ID. It routes success, error and
 * completion to the three delete actions on the main thread, and dismisses the dialog without
 * waiting for the result.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Dialog;
import android.view.View;

import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.postsmodel.Post;

import rx.android.schedulers.AndroidSchedulers;

class DeletePostClickListener implements View.OnClickListener {
    final EditorForMyProjectPostLayout layout;
    final View view;
    final Dialog dialog;
    DeletePostClickListener(EditorForMyProjectPostLayout layout, View view, Dialog dialog) {
        this.layout = layout;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The stored field is used here, not the tapped view passed in. It stays at alpha 0.3 and
        // unclickable until DeleteErrorAction or DeleteCompleteAction restores it.
        this.view.setAlpha(.3f);
        this.view.setClickable(false);

        Post post = this.layout.postRef.get();
        LorbelixSDK.session()
                .deletePost(post.getVideoID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteSuccessAction(this), new DeleteErrorAction(this), new DeleteCompleteAction(this));

        this.dialog.dismiss();
    }
}
