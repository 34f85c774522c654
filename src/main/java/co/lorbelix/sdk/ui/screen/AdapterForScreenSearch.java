/*
 * Backs the search screen's two-column post grid, drawing one ListItem per row and triggering
 * loading of the next page. getView binds thumbnails for each row's left and right posts and opens
 * PostActivity with the tapped post as JSON. When a row that still holds a next-page marker is
 * drawn, it hands the cursor to doNextListPaging and clears the marker so the request fires once.
 * doNextListPaging shares state with ScreenSearch: it replaces the screen's compositeSubscription,
 * appends new rows to screen.items and refreshes screen.adapter. Scrolling on the BouncyListView
 * is switched off while a page request is outstanding and switched back on when it succeeds or
 * fails.
 */
package co.lorbelix.sdk.ui.screen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.Cursors;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.PostActivity;
import co.lorbelix.sdk.util.UtilPicasso;
import co.lorbelix.sdk.views.BouncyListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Rows come from the list passed in; ScreenSearch passes its own items list, which
 * doNextListPaging later appends to.
 */
class AdapterForScreenSearch extends ArrayAdapter<ListItem> {
    final ScreenSearch screen;
    Gson gson;

    public AdapterForScreenSearch(ScreenSearch screen, Context context, List<ListItem> items)
    {
        super(context, 0, items);
        this.screen = screen;
        gson = new Gson();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (getCount() == position) {
            ((BouncyListView)(screen.listView)).setScrollingState(false);
        }

        ImageView imageViewLeft, imageViewRight;

        if (convertView == null)
        {
            // Listeners are attached only when a row view is first inflated; recycled views keep
            // them and find their row through the position tag reset below.
            convertView = screen.inflater.inflate(R.layout.item_search, null);
            imageViewLeft = (ImageView) convertView.findViewById(R.id.idImageViewLeft);
            imageViewLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the row's current position, so a recycled view opens the post
                    // of the row it now shows, not the row it was created for.
                    int position = (int) v.getTag();
                    Post post = getItem(position).left;
                    // An empty slot shows the placeholder and does nothing when tapped.
                    if (post != null) {
                        Gson gson = new Gson();
                        // The post travels to PostActivity as a JSON string under "post.obj"
                        // rather than as a Parcelable.
                        String postJson = gson.toJson(post);
                        Intent intent = new Intent(getContext(), PostActivity.class);
                        intent.putExtra("post.obj", postJson);
                        getContext().startActivity(intent);
                    }
                }
            });

            imageViewRight = (ImageView) convertView.findViewById(R.id.idImageViewRight);
            imageViewRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    Post post = getItem(position).right;
                    if (post != null) {
                        Gson gson = new Gson();
                        String postJson = gson.toJson(post);
                        Intent intent = new Intent(getContext(), PostActivity.class);
                        intent.putExtra("post.obj", postJson);
                        getContext().startActivity(intent);
                    }
                }
            });
        }
        else
        {
            // Recycled row: the views already have click listeners, so only the references are
            // needed.
            imageViewLeft = (ImageView) convertView.findViewById(R.id.idImageViewLeft);
            imageViewRight= (ImageView) convertView.findViewById(R.id.idImageViewRight);
        }

        ListItem item = getItem(position);

        // Only the last row of each loaded page carries a paging marker, so the next page is
        // requested when that row is first drawn.
        if (item.paging != null)
        {
            if (item.paging != null && position < 80)
            {
                ((BouncyListView)(screen.listView)).setScrollingState(false);
                // Clearing both fields right after the call stops redraws of the same row from
                // sending the request again.
                doNextListPaging(item.cursor);
                item.paging = null;
                item.cursor = null;
            }
        }

        // Placeholder for an empty slot: an android.resource URI that points at a drawable in
        // package co.lorbelix.sdk.
        String url = Uri
                .parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + "co.lorbelix.sdk" + '/' + + R.drawable.shape_rectangle_white)
                .toString();

        // Read back by the click listeners above.
        imageViewLeft.setTag(new Integer(position));
        // A missing right post on a page's final odd row falls back to the placeholder URI.
        String img = (item.left != null)?item.left.getThumbnailUrl():url;
        UtilPicasso.into(getContext(),
                img, "186x186", imageViewLeft, R.drawable.shape_rectangle_transparent_grey);

        imageViewRight.setTag(new Integer(position));
        img = (item.right != null)?item.right.getThumbnailUrl():url;
        UtilPicasso.into(getContext(),
                img, "186x186", imageViewRight, R.drawable.shape_rectangle_transparent_grey);

        return convertView;
    }

    /**
     * A null cursor does nothing, and scrolling stays in whatever state the caller set.
     */
    void doNextListPaging(Cursors cursor)
    {
        if (cursor != null)
        {
            // Cancels any request still running, including one from
            // ScreenSearch.loadFeaturedPosts, so only one result at a time can reach the list.
            if (screen.compositeSubscription != null) {
                screen.compositeSubscription.unsubscribe();
                screen.compositeSubscription = null;
            }
            screen.compositeSubscription = new CompositeSubscription();

            // Asks for the page after cursor.getAfter(), passing "20" as the second argument; work
            // runs on the io scheduler and results are not observed on the main thread.
            screen.compositeSubscription.add(LorbelixSDK.session().popularListPagingNext(String.valueOf(cursor.getAfter()),
                                                    "20")
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Action1<PaginationResult<Post>>() {
                                @Override
                                public void call(final PaginationResult<Post> paginationResult) {
                                    ((Activity) ((screen.self).getContext())).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                    List<Post> post_all = paginationResult.getData();

                                    // If items is null a new list is created here, and the adapter
                                    // is not given that list.
                                    if (screen.items == null)
                                        screen.items = new ArrayList<ListItem>();

                                    int i = 0;
                                    ListItem item = null;

                                    // Posts are paired in order: odd counts start a new row on the
                                    // left, even counts fill its right. Five posts give rows
                                    // (p1,p2), (p3,p4), (p5, empty).
                                    for (Post p : post_all) {
                                        i++;
                                        if (i % 2 == 0)
                                        {    //right
                                            if (item != null)
                                                item.right = p;
                                        }
                                        else
                                        {
                                            item = new ListItem(screen);
                                            screen.items.add(item);
                                            item.left = p;
                                        }
                                    }

                                    // Only the last new row gets the next page's marker and
                                    // cursors; an empty page leaves item null and stops further
                                    // paging.
                                    if (item != null)
                                    {
                                        item.paging = paginationResult.getPagination().getNext();
                                        item.cursor = paginationResult.getPagination().getCursors();
                                    }

                                            screen.adapter.notifyDataSetChanged();
                                            ((BouncyListView)(screen.listView)).setScrollingState(true);
                                        }
                                    });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Failures are only logged; scrolling is turned back on so the
                                    // list is usable, but no marker remains to retry from.
                                    Timber.e(throwable, "");
                                    ((Activity) ((screen.self).getContext())).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((BouncyListView)(screen.listView)).setScrollingState(true);
                                        }
                                    });
                                }
                            })
            );
        }
    }
}
