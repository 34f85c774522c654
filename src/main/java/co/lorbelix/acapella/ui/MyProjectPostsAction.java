/*
 * Shows a page of the user's posts: it stores the result's data list, builds a new adapter over
 * it, attaches it to the list view and hides the progress bar.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;

import rx.functions.Action1;

class MyProjectPostsAction implements Action1 {
    final MyProjectActivity activity;

    MyProjectPostsAction(MyProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object input) {
        showPosts((PaginationResult) input);
    }

    public void showPosts(PaginationResult<Post> posts) {
        this.activity.posts = posts.getData();
        // A null data list leaves the old adapter in place and the progress bar visible.
        if (this.activity.posts != null) {
            // ArrayAdapter keeps the list it is given, so later removals from activity.posts show
            // after notifyDataSetChanged.
            this.activity.feedAdapter = new MyProjectPostAdapter(this.activity,
                    this.activity.getApplicationContext(), this.activity.posts);
            this.activity.listview.setAdapter(this.activity.feedAdapter);
            this.activity.feedAdapter.notifyDataSetChanged();
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
