/*
 * Sends a post's public or private setting to the SDK. On tap it dims the stored view and fades it
 * back over 1.5 seconds with EnableAfterFadeListener attached. It reads the flag from the tapped
 * view's Boolean tag, subscribes FeaturedPostAction and ErrorLogAction on the main thread, and
 * dismisses the dialog at once.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Dialog;
import android.view.View;

import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.postsmodel.Post;

import rx.android.schedulers.AndroidSchedulers;

class VisibilityClickListener implements View.OnClickListener {
    final EditorForMyProjectPostLayout layout;
    final View view;
    final Dialog dialog;
    VisibilityClickListener(EditorForMyProjectPostLayout layout, View view, Dialog dialog) {
        this.layout = layout;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.view.setAlpha(.3f);
        this.view.setClickable(false);
        this.view.animate().setDuration(1500).alpha(1f).setListener(new EnableAfterFadeListener(this)).start();

        String videoID = ((Post) this.layout.postRef.get()).getVideoID();
        // A missing tag unboxes null and throws NullPointerException, so the tapped view must
        // carry a Boolean tag.
        boolean publicVisibility = (Boolean) v.getTag();
        LorbelixSDK.session()
                .setPostToPublicOrPrivate(videoID, publicVisibility)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeaturedPostAction(this), new ErrorLogAction(this));

        this.dialog.dismiss();
    }
}
