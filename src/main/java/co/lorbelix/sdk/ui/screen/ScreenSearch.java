/*
 * Hosts the search list, adds a header banner and trending strip, and fills the list with a
 * featured pair followed by popular posts two per row. onFinishInflate wires up the list and
 * header, and everything else needs it to have run first. Callers chain loadFeatured to set the
 * featured posts' JSON, then loadFeaturedPosts to fetch and build the rows. The list, row items,
 * inflater and compositeSubscription are shared with AdapterForScreenSearch, which loads later
 * pages into them. Any request in flight is cancelled when a new one starts or the view leaves the
 * window.
 */
package co.lorbelix.sdk.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.DiscoverActivity;
import co.lorbelix.sdk.ui.PostListActivity;
import co.lorbelix.sdk.ui.TrendingActivity;
import co.lorbelix.sdk.util.OnScreenCycle;
import co.lorbelix.sdk.views.BouncyListView;
import co.lorbelix.sdk.views.HeaderLorbelix;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Search screen that lists popular posts two per row below a HeaderLorbelix header, and loads more
 * pages as the list is scrolled. All setup happens in onFinishInflate, so it must be inflated from
 * XML that contains idBouncySearchListView as a BouncyListView.
 */
public class ScreenSearch extends RelativeLayout implements OnScreenCycle
{
    /**
     * Created by inflation in onFinishInflate and added to the list as its header.
     */
    public HeaderLorbelix headerLorbelix;
    public View itemClickEmitter;

    // CONSTRUCTOR
    public ScreenSearch(Context context)
    {
        super(context);
    }

    public ScreenSearch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScreenSearch(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**************** Properties  ****************/
    LayoutInflater inflater;
    /**
     * Must be a BouncyListView; the casts here and in the adapter turn its scrolling on and off
     * during loads.
     */
    ListView listView;
    AdapterForScreenSearch adapter;
    /**
     * Holds the single in-flight request; both this class and the adapter cancel it before
     * starting another.
     */
    CompositeSubscription compositeSubscription;
    /**
     * JSON of the two featured posts set by loadFeatured and parsed in loadFeaturedPosts; Gson
     * turns a null string into a null post, leaving that slot empty.
     */
    String featuredPost1, featuredPost2;
    ArrayList<ListItem> items;
    private DisplayMetrics displayMetrics;
    /**
     * Lets the anonymous callbacks below reach this view, where "this" would be the inner class.
     */
    ScreenSearch self;

    /**************** Override for View Life Cycle ****************/

    @Override
    public void onResume()
    {
    }

    /**************** Override for View Life Cycle ****************/

    @Override
    public void onPause()
    {

    }

    /**
     * These OnScreenCycle hooks do nothing for this screen.
     */
    @Override
    public void onFinalize()
    {

    }

    @Override
    protected void onFinishInflate()
    {
        // In the layout editor no setup happens, so every field stays null.
        if (!isInEditMode())
        {
            super.onFinishInflate();

            self = this;
            itemClickEmitter = new View(getContext());
            compositeSubscription = null;
            featuredPost1 = featuredPost2 = null;
            displayMetrics = new DisplayMetrics();

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // Fills displayMetrics with the size of the default display.
            wm.getDefaultDisplay().getMetrics(displayMetrics);

            inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            listView = (ListView) self.findViewById(R.id.idBouncySearchListView);
            headerLorbelix = (HeaderLorbelix) inflater.inflate(R.layout.header_lorbelix, null);
            // The header goes in before loadFeaturedPosts sets any adapter.
            listView.addHeaderView(headerLorbelix);

            headerLorbelix.bannerEmitter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String)v.getTag();
                    Intent intent = new Intent(getContext(), PostListActivity.class);
                    // The tag picks the category: channels maps to the ACAPELLA category,
                    // promotion to 101, and any other tag sends no category id.
                    if (HeaderLorbelix.CHANNELS.contentEquals(tag))
                        intent.putExtra("category.id", Content.Category.ACAPELLA.getValue());
                    else if (HeaderLorbelix.PROMOTION.contentEquals(tag))
                        intent.putExtra("category.id", 101); // set category id =101 to get promotion
                    intent.putExtra("activity.name", DiscoverActivity.class.getSimpleName());
                    getContext().startActivity(intent);
                }
            });

            headerLorbelix.trendingEmitter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String)v.getTag();
                    Intent intent = new Intent(getContext(), TrendingActivity.class);
                    intent.putExtra("hash.tag.title", tag);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps a late response from rebuilding a list that is no longer on
        // screen.
        if (compositeSubscription != null)
            compositeSubscription.unsubscribe();
        compositeSubscription = null;
        super.onDetachedFromWindow();
    }

    /**************** Public API ****************/

    public ScreenSearch loadHeaders() {
        // headerLorbelix is null until onFinishInflate has run, so an earlier call does nothing.
        if (headerLorbelix != null)
            headerLorbelix.loadChannelHeader().loadTrendingHeader();
        return this;
    }

    /**
     * Only stores the values; they take effect on the next loadFeaturedPosts result, so call this
     * first.
     */
    public ScreenSearch loadFeatured(String post1, String post2) {
        featuredPost1 = post1;
        featuredPost2 = post2;
        return this;
    }

    /**
     * Replaces the list with fresh data each time, dropping any rows loaded so far; requires
     * onFinishInflate to have run, since listView is used when the result arrives.
     */
    public ScreenSearch loadFeaturedPosts()
    {
        if (compositeSubscription != null)
        {
            compositeSubscription.unsubscribe();  // cancel any currently running request before making new request call.
            compositeSubscription = null;
        }

        compositeSubscription = new CompositeSubscription();

        compositeSubscription.add(LorbelixSDK.session().getPopularPost()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<PaginationResult<Post>, Observable<PaginationResult<Post>>>() {
                            @Override
                            public Observable<PaginationResult<Post>> call(PaginationResult<Post> postPaginationResult) {

                                ArrayList<Post> acapellaPosts = new ArrayList<>();

                                for (Post p : postPaginationResult.getData()) {
                                    if (p.getAppName().contentEquals("Acapella"))
                                        acapellaPosts.add(p);
                                }
                                // Keeps only posts from the "Acapella" app, but when none match
                                // the full page is used unchanged.
                                if (acapellaPosts.size() > 0)
                                    postPaginationResult.setData(acapellaPosts);
                                return Observable.just(postPaginationResult);
                            }
                        })
                        .subscribe(new Action1<PaginationResult<Post>>() {
                            @Override
                            public void call(PaginationResult<Post> paginationResult) {
                                List<Post> post_all = paginationResult.getData();
                                if (post_all != null)
                                {
                                    Gson gson = new Gson();
                                    items = new ArrayList<>();
                                    // The first row always holds the two featured posts, even when
                                    // both are null.
                                    ListItem item = new ListItem(self);

                                    Post p1 = gson.fromJson(featuredPost1, Post.class);
                                    item.left  = p1;
                                    Post p2 = gson.fromJson(featuredPost2, Post.class);
                                    item.right = p2;

                                    items.add(item);

                                    String vid1 = (p1 != null) ? p1.getVideoID() : "";
                                    String vid2 = (p2 != null) ? p2.getVideoID() : "";

                                    int i = 0;
                                    for (Post p : post_all)
                                    {
                                        String vid = p.getVideoID();
                                        // Posts already shown as featured are skipped by video id.
                                        // With featured videos A and B and a page of A, C, D, E,
                                        // the rows become (f1,f2), (C,D), (E, empty).
                                        if (vid != null && (vid.equals(vid1) || vid.equals(vid2)))
                                            continue;

                                        // The counter only counts posts that were kept, so skipped
                                        // posts don't leave holes in the pairing.
                                        i++;
                                        if (i % 2 == 0) // right
                                        {
                                            if (item != null) {
                                                item.right = p;
                                            }
                                        }
                                        else
                                        {
                                            item = new ListItem(self);
                                            items.add(item);
                                            item.left = p;
                                        }
                                    }

                                    // The last row carries the next-page marker and cursors; if
                                    // every post was skipped, that is the featured row.
                                    item.paging = paginationResult.getPagination().getNext();
                                    item.cursor = paginationResult.getPagination().getCursors();

                                    Context context = getContext();
                                    // A new adapter is built around items each time, so paging in
                                    // the adapter appends to this same list.
                                    adapter = new AdapterForScreenSearch(self, context, items);
                                    listView.setAdapter(adapter);
                                    ((BouncyListView)listView).setScrollingState(true);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure the list keeps its previous adapter and rows.
                                Timber.e(throwable, "Failed to download popular posts");
                            }
                        })
        );

        return self;
    }
}
