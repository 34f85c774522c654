/*
 * RxJava action that copies the featured flag from a returned server Post onto the layout's
 * referenced post, then clicks the privacy view again.
 */
package co.lorbelix.acapella.ui.views;

import co.lorbelix.sdk.server.models.postsmodel.Post;

import rx.functions.Action1;

class FeaturedPostAction implements Action1 {
    final VisibilityClickListener owner;

    FeaturedPostAction(VisibilityClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object object) {
        applyFeatured((Post)object);
    }

    public void applyFeatured(Post resultPost) {
        owner.layout.postRef.get().setFeatured(resultPost.getFeatured());
        // The layout's tag must hold an Integer. It is copied onto privacyView so that the
        // simulated click carries the same position tag.
        int position = (Integer) owner.layout.getTag();
        owner.layout.privacyView.setTag(position);
        owner.layout.privacyView.performClick();
    }
}
