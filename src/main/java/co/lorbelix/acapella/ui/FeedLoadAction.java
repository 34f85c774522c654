/*
 * RxJava consumer for a page of posts. For each post it inflates an item_lorbelix tile, appends it
 * to lorbelixFeedList, starts an async Picasso thumbnail load at 192x192 with a black rectangle
 * placeholder, and tags the tile with the post as JSON. Once the list holds any tile, one
 * FeedClickListener is set on the whole list rather than on single tiles.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.ImageView;

import co.lorbelix.acapella.R;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.UtilPicasso;

import com.google.gson.Gson;

import rx.functions.Action1;

class FeedLoadAction implements Action1<PaginationResult<Post>> {
    final MainActivity activity;

    FeedLoadAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(PaginationResult<Post> postPaginationResult) {
        showFeed(postPaginationResult);
    }

    public void showFeed(PaginationResult<Post> postPaginationResult) {
        Gson gson = new Gson();
        for (Post post : postPaginationResult.getData()) {
            String url = post.getThumbnailUrl();
            // With a null parent the item root's layout params are not applied; addView gives the
            // tile default params.
            View view = activity.layoutInflater.inflate(R.layout.item_lorbelix, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.idMCImageView);
            activity.lorbelixFeedList.addView(view);
            UtilPicasso.into(activity.activity.getApplicationContext(), url, "192x192", imageView, R.drawable.shape_rectangle_black);
            // This JSON string is what FeedClickListener later sends as a featured extra. Tiles
            // are appended, so a second call adds to the existing tiles.
            view.setTag(gson.toJson(post));
        }
        // Counts tiles from earlier calls as well; an empty page on an empty list sets no
        // listener.
        if (activity.lorbelixFeedList.getChildCount() > 0) {
            activity.lorbelixFeedList.setOnClickListener(new FeedClickListener(this));
        }
    }
}
