/*
 * Shows the posts for one hashtag as a paged thumbnail grid, taking the tag from the launching
 * intent. onResume inflates the grid screen once and, whenever no adapter exists, requests the
 * first page and builds a MyGridAdapter holding the posts and the next-page cursors. When the grid
 * binds its last cell, the adapter fetches the next page through getNext and appends the results,
 * keeping one paging request at a time in pagingSubscription. onPause cancels both requests and
 * drops the adapter, so each later resume starts again from the first page. Tapping a thumbnail
 * opens PostActivity with that post serialized to JSON.
 */
package co.lorbelix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.Cursors;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.UtilPicasso;
import co.lorbelix.sdk.util.ViewUtil;
import co.lorbelix.sdk.views.ActionTabsBarLayout;

import com.google.gson.Gson;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TrendingActivity extends MCBaseActivity {
    /**
     * Host view to which onResume adds the grid screen.
     */
    private ViewGroup container;
    TrendingActivity self;

    GridView gridView;

    LayoutInflater inflater;
    /**
     * Holds the first-page request, while pagingSubscription holds the next-page request; onPause
     * cancels and clears both.
     */
    private CompositeSubscription subscription;
    CompositeSubscription pagingSubscription;
    /**
     * Read once in onCreate and used by each adapter to pick a thumbnail size.
     */
    DisplayMetrics screenDensity;

    private ActionTabsBarLayout actionTabsBarLayout;

    /**
     * The hashtag without its leading #; both the first-page and the next-page queries use it.
     */
    String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lorbelix);
        this.self = this;
        container = (ViewGroup)findViewById(R.id.idLorbelixContainer);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The action tab bar is added to the tab container and set up for the DiscoverActivity
        // screen.
        actionTabsBarLayout = (ActionTabsBarLayout) getLayoutInflater().inflate(R.layout.tab_action_layout, null);
        ViewGroup tabContainer = (ViewGroup) findViewById(R.id.idTabContainer);
        tabContainer.addView(actionTabsBarLayout);
        actionTabsBarLayout.setTabForScreen(DiscoverActivity.class);

        subscription = null;
        pagingSubscription = null;

        screenDensity = ViewUtil.getDeviceMetrics(this);

        // Setup the title input get from intent.
        Intent intent = getIntent();
        if( intent != null ) {
            title = intent.getStringExtra("hash.tag.title");
            // Two spaces and a # are prefixed, so the tag music shows as "  #music".
            setTitle("  #"+title);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (subscription != null)
            subscription.unsubscribe();
        subscription = null;

        if (pagingSubscription != null)
            pagingSubscription.unsubscribe();
        pagingSubscription = null;

        // Clearing and nulling the adapter makes the next onResume fetch the first page again
        // rather than show old pages.
        if (adapter != null) {
            if(adapter.isEmpty() == false)
                adapter.clear();
        }
        adapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_from_top);

        // The grid screen is inflated only while the container holds at most one child. Once it
        // has been added, later resumes skip inflation and reload when the adapter was released.
        if (container.getChildCount() <= 1) {
            final View childView = inflater.inflate(R.layout.screen_hashtag_list, null);
            gridView = (GridView) childView.findViewById(R.id.idThreeGridList);
            container.addView(childView);
        }

        // True on the first resume and after any onPause, which releases the adapter.
        if (adapter == null) {
            if (subscription != null)
                subscription.unsubscribe();

            subscription = new CompositeSubscription();
            // The query runs on the io scheduler and delivers on the main thread, where the grid
            // is updated.
            subscription.add(LorbelixSDK.session().getHashTag(title).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PaginationResult<Post>>() {
                                   @Override
                                   public void call(PaginationResult<Post> postPaginationResult) {
                                       List<Post> posts = postPaginationResult.getData();
                                       String next = postPaginationResult.getPagination().getNext();
                                       Cursors paging = null;
                                       // Cursors are kept only when next is present and non-empty;
                                       // otherwise paging stays null and getNext never asks for
                                       // more.
                                       if((next != null)&&(next.length() > 0))
                                           paging = postPaginationResult.getPagination().getCursors();
                                       adapter = new MyGridAdapter(self, posts, paging);
                                       gridView.setAdapter(adapter);
                                       adapter.notifyDataSetChanged();
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Timber.e(throwable, "");
                                }
                            }
                    ));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Null until the first page arrives and again after onPause; onResume checks it to decide
     * whether to load.
     */
    MyGridAdapter adapter;
    class MyGridAdapter extends ArrayAdapter<Post> {
        /**
         * Cursors for the next page, or null when there is none or while a next-page request is
         * outstanding.
         */
        Cursors paging;
        /**
         * Lets the anonymous callbacks in getNext reach this adapter.
         */
        MyGridAdapter thisAdapter;
        int deminsion;

        public MyGridAdapter(Context context, List<Post> posts, Cursors paging) {
            // Resource id 0 is unused because getView inflates item_thumbnail itself.
            super(context, 0, posts);
            this.paging = paging;
            thisAdapter = this;

            {
                // Thumbnail size in pixels, picked from screen density and width
                if ((screenDensity.densityDpi <= DisplayMetrics.DENSITY_XHIGH))
                    deminsion = (int)(160f);
                else
                    deminsion = (int)(160f*2f);

                if (screenDensity.widthPixels >= 1200)
                    deminsion = (int)(160f*2.625f);
            }

        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_thumbnail, null, false);
                convertView.setOnClickListener(listener);
            }

            ImageView image = (ImageView) convertView.findViewById(R.id.idThumbnailIv);
            String url = getItem(position).getThumbnailUrl();
            // Each thumbnail loads through UtilPicasso with the size string "186x186" and a grey
            // placeholder.
            UtilPicasso.into(getContext(), url, "186x186", image, R.drawable.shape_rectangle_grey);

            convertView.setTag(position);

            // Load the next page once the last item is shown
            int lastIndex = getCount() - 1;
            // Paging starts on binding the last cell, and only while the list holds at most 140
            // items. With 140 items lastIndex is 139, so a page is requested; with 141 it is 140,
            // so paging stops.
            if(lastIndex <= position && lastIndex < 140) {
                this.getNext();
            }

            return convertView;
        }

        /**
         * Requests the page after paging.getAfter() for the same hashtag and appends its posts to
         * this adapter, doing nothing when paging is null. Setting paging to null right after
         * subscribing stops repeated last-cell binds from sending duplicate requests. The result
         * callback then restores paging from the new page, so each request waits for the previous
         * one to arrive.
         */
        private void getNext() {
            if(paging != null) {
                // Cancel any earlier paging request so that only one can append at a time.
                if(pagingSubscription != null) {
                    pagingSubscription.unsubscribe();
                }

                pagingSubscription = new CompositeSubscription();
                pagingSubscription.add(
                        LorbelixSDK.session().getHashTagPagingNext(String.valueOf(paging.getAfter()), title)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new Action1<PaginationResult<Post>>() {
                                            @Override
                                            public void call(PaginationResult<Post> postPaginationResult) {
                                                List<Post> posts = postPaginationResult.getData();
                                                // Posts are added in order after the earlier pages,
                                                // and the grid is refreshed once afterwards.
                                                for( Post post : posts ) {
                                                    thisAdapter.add(post);
                                                }
                                                thisAdapter.notifyDataSetChanged();
                                                // As on the first page, an absent or empty next
                                                // ends paging.
                                                String next = postPaginationResult.getPagination().getNext();
                                                paging = ((next != null) && (next.length() > 0)) ? postPaginationResult.getPagination().getCursors() : null;
                                            }
                                        },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Timber.e(throwable, "");
                                            }
                                        }
                                )
                );
                paging = null;
            }
        }

        /**
         * Belongs to the adapter, so getItem reads the adapter's current list, including appended
         * pages.
         */
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int)v.getTag();
                // The tag is the position written by the latest getView, so a recycled cell
                // resolves to its current post.
                Post post = getItem(pos);
                Gson gson = new Gson();
                String postObj = gson.toJson(post);

                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("post.obj", postObj);
                getContext().startActivity(intent);
            }
        };
    }
}
