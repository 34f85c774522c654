/*
 * Shows a discover grid of post thumbnails, two per row, under a channel and trending header, with
 * the two featured posts from the intent in the first row. onResume builds everything only while
 * adapter is null: it fetches featured posts, pairs them into ListItem rows and installs an
 * AdapterArray. onPause unsubscribes, clears and nulls the adapter and removes the header, so each
 * resume rebuilds the list from scratch. The last row of each page carries the next-page marker
 * and cursors; when getView binds that row it calls doNextListPaging, which appends the next page
 * to the same items list. The list's scrolling state is switched off while a page loads and back
 * on when the page arrives or fails.
 */
package co.lorbelix.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.Cursors;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.views.BouncyListView;
import co.lorbelix.sdk.views.HeaderLorbelix;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class FragmentTabDiscover extends Activity {
    FragmentTabDiscover self;
    public View itemClickEmitter;
    ListView listView;

    /**
     * JSON for the two featured posts, read from the "featured.1" and "featured.2" extras and
     * parsed with Gson when the first page arrives.
     */
    String featuredPost1, featuredPost2;

    public HeaderLorbelix headerLorbelix;
    LayoutInflater inflater;
    CompositeSubscription compositeSubscription;
    AdapterArray adapter;
    /**
     * Rows backing the adapter; doNextListPaging appends to this same list.
     */
    ArrayList<ListItem> items;
    private DisplayMetrics displayMetrics;

    private Parcelable savedListState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_layout_discover);
        this.self = this;
        this.savedListState = null;
        this.itemClickEmitter = new View(this);
        this.compositeSubscription = null;
        this.adapter = null;
        this.featuredPost1 = null;
        this.featuredPost2 = null;

        this.listView = (ListView) findViewById(R.id.idDiscoverList);
        this.inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        //Featured posts
        Intent intent = getIntent();
        if (intent != null) {
            this.featuredPost1 = intent.getStringExtra("featured.1");
            this.featuredPost2 = intent.getStringExtra("featured.2");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // adapter is null on the first resume and after every onPause, so the header is inflated
        // and added once per resume, matching its removal in onPause.
        if (adapter == null) {
            loadFeaturedPosts();

            //Channel Header
            this.headerLorbelix = (HeaderLorbelix) inflater.inflate(R.layout.header_lorbelix, null);
            headerLorbelix.loadChannelHeader().loadTrendingHeader();
            listView.addHeaderView(headerLorbelix);

            headerLorbelix.bannerEmitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(this.compositeSubscription != null)
        {
            this.compositeSubscription.unsubscribe();
        }

        this.compositeSubscription = null;

        if (this.adapter != null) {
            this.adapter.clear();
        }
        this.adapter = null;

        // Removing the header here pairs with addHeaderView in onResume; without it, each resume
        // would stack another header.
        this.listView.removeHeaderView(headerLorbelix);
        this.headerLorbelix = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Load featured posts
     */
    public void loadFeaturedPosts() {
        // Any running request is dropped first, so only one response updates items and the
        // adapter.
        if(compositeSubscription != null)
        {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }

        this.compositeSubscription = new CompositeSubscription();
        this.compositeSubscription.add(LorbelixSDK.session()
                .getFeaturedPost()
                .subscribeOn(Schedulers.io()) // Be notified on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PaginationResult<Post>>() {
                    @Override
                    public void call(PaginationResult<Post> postListResult) {

                        List<Post> posts = postListResult.getData();

                        // When getData returns null, no rows are built and the list gets no
                        // adapter.
                        if (posts != null) {
                            Gson gson = new Gson();
                            items = new ArrayList<ListItem>();

                            int idx = 0;
                            // The first row always holds the two featured posts; Gson yields null
                            // for a null extra, which leaves that side empty and its video id "".
                            ListItem item = new ListItem();
                            Post left = gson.fromJson(featuredPost1, Post.class);
                            item.left = left;

                            Post right = gson.fromJson(featuredPost2, Post.class);
                            item.right = right;
                            items.add(item);

                            String vid1 = (left != null) ? left.getVideoID() : "";
                            String vid2 = (right != null) ? right.getVideoID() : "";


                            // Posts whose video id contains a featured video id are skipped so
                            // they are not shown twice. idx counts only the kept posts, so pairing
                            // continues without gaps. Example: featured ids X and Y and a page A,
                            // X2 (contains X), B, C give rows [featured], [A, B], [C, empty].
                            for (Post p : posts) {
                                String vid = p.getVideoID();
                                //Skip posts already shown as featured
                                if (vid != null && ((!vid1.isEmpty() && vid.contains(vid1))
                                        || (!vid2.isEmpty() && vid.contains(vid2)))) {
                                    continue;
                                }

                                //Process
                                int i = idx++;
                                if ((i % 2) == 0) {
                                    item = new ListItem();
                                    items.add(item);
                                    item.left = p;
                                } else {
                                    if (item != null) {
                                        item.right = p;
                                    }
                                }
                            }

                            // item is the last row built, or the featured row when no post was
                            // kept, so the paging marker always lands on the final row and loading
                            // starts when that row is bound.
                            item.paging = postListResult.getPagination().getNext();
                            item.cursor = postListResult.getPagination().getCursors();

                            adapter = new AdapterArray(self, items);
                            listView.setAdapter(adapter);
                            ((BouncyListView) listView).setScrollingState(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Failed to download categories");
                    }
                }));
    }


    /**
     * ListItem
     */
    class ListItem {
        Post left;
        Post right;
        String paging;
        Cursors cursor;

        ListItem() {
            this.left = null;
            this.right = null;
            this.paging = null;
            this.cursor = null;
        }
    }

    /**
     * Get the image from the post media
     * Left and right will be in a single adpter 2 square images
     */
    class AdapterArray extends ArrayAdapter<ListItem> {

        /**
         * Each ListItem is one row of two images; resource id 0 is passed because getView inflates
         * item_search itself.
         */
        public AdapterArray(Context context, List<ListItem> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final View view;
            ImageView iv_left;
            ImageView iv_right;

            if (getCount() == position) {
                ((BouncyListView) listView).setScrollingState(false);
            }

            // Image click listeners are set only on inflation; recycled rows reuse them.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_search, null);

                iv_left = (ImageView) view.findViewById(R.id.idImageViewLeft);
                iv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                iv_right = (ImageView) view.findViewById(R.id.idImageViewRight);
                iv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            } else {
                view = convertView;
                iv_left = (ImageView) view.findViewById(R.id.idImageViewLeft);
                iv_right = (ImageView) view.findViewById(R.id.idImageViewRight);
            }

            ListItem item = getItem(position);

            // Binding the row that holds the paging marker requests the next page. The fields are
            // cleared right after, so binding the row again while scrolling back and forth does
            // not repeat the request.
            if (item.paging != null && item.cursor != null) {
                //Load network
                ((BouncyListView) listView).setScrollingState(false);
                doNextListPaging(item.cursor);
                item.paging = null;
                item.cursor = null;
            }

            // URI of the bundled white rectangle drawable, used as the load source when a side of
            // the row has no post.
            String url = Uri.parse("android.resource://co.lorbelix.sdk/" + R.drawable.shape_rectangle_white).toString();


            //Left
            iv_left.setTag(item.left);

            String murl = (item.left != null) ? item.left.getThumbnailUrl() : url;
            Picasso.with(getContext())
                    .load(murl)
                    .placeholder(R.drawable.shape_rectangle_white)
                    .error(R.drawable.shape_rectangle_white)
                    .into(iv_left);

            //Right
            iv_right.setTag(item.right);

            murl = (item.right != null) ? item.right.getThumbnailUrl() : url;
            Picasso.with(getContext())
                    .load(murl)
                    .placeholder(R.drawable.shape_rectangle_white)
                    .error(R.drawable.shape_rectangle_white)
                    .into(iv_right);


            return view;
        }


        /**
         * Requests up to "20" posts after the given cursor, replacing the current subscription,
         * and pairs them into new rows appended to items. It marks the last new row with the next
         * paging value, so the chain continues for as long as the server returns one. Null cursors
         * do nothing.
         */
        void doNextListPaging(Cursors cursors) {

            if (cursors != null) {
                if (compositeSubscription != null) {
                    compositeSubscription.unsubscribe();
                    compositeSubscription = null;
                }

                compositeSubscription = new CompositeSubscription();
                // The callbacks are observed on the main thread, so items and the adapter change
                // there. items is the list the ArrayAdapter was built on, so
                // rows added to it show up after notifyDataSetChanged.
                compositeSubscription.add(LorbelixSDK.session()
                        .postListPagingNext(String.valueOf(cursors.getAfter()), "20")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PaginationResult<Post>>() {
                            @Override
                            public void call(PaginationResult<Post> postListResult) {

                                List<Post> posts = postListResult.getData();
                                if (items == null) {
                                    items = new ArrayList<ListItem>();
                                }

                                // Pairing restarts at 0 for each page: a page of five posts adds
                                // rows [1, 2], [3, 4] and [5, empty], even when the previous
                                // page's last row had an empty right side.
                                int idx = 0;
                                ListItem item = null;
                                for (Post p : posts) {
                                    int i = idx++;
                                    if ((i % 2) == 0) {
                                        item = new ListItem();
                                        items.add(item);
                                        item.left = p;
                                    } else {
                                        if (item != null) {
                                            item.right = p;
                                        }
                                    }
                                }


                                // With an empty page, item stays null and no marker is set, so
                                // loading stops there.
                                if (item != null) {
                                    item.paging = postListResult.getPagination().getNext();
                                    item.cursor = postListResult.getPagination().getCursors();
                                }


                                self.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();

                                        ((BouncyListView) listView).setScrollingState(true);
                                    }
                                });


                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure no row gets a marker, so paging stops, but scrolling
                                // is turned back on.
                                Timber.e(throwable, "");
                                self.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((BouncyListView) listView).setScrollingState(true);
                                    }
                                });
                            }
                        }));
            }
        }


    }
}
