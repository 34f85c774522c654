/*
 * Layout that shows posts from one of three sources (the feed, promoted posts or a category) and
 * keeps a default profile bitmap for the rows. Each load method cancels the current request and
 * starts a new one. When the response holds at least one post, the method puts a fresh MyAdapter
 * on the list with the first page's cursor. The adapter then pages through the same
 * compositeSubscription field, so a new load cancels paging in flight and vice versa. The bitmap
 * download keeps its own subscription, cs, and both subscriptions are released when the view
 * leaves the window; onPause and onResume save and restore the list's scroll state.
 */
package co.lorbelix.sdk.ui.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.Pagination;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.Downloader;
import co.lorbelix.sdk.util.FilterBuilder;
import co.lorbelix.sdk.util.OnScreenCycle;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ScreenPosts extends RelativeLayout implements OnScreenCycle {

    /**
     * MyAdapter reads this to inflate rows; it is set only in onFinishInflate, which runs when the
     * view is inflated from XML, not when it is built with new.
     */
    LayoutInflater inflater;
    ListView listView;

    /**
     * Shared request slot: each load method and each MyAdapter page call unsubscribes it and
     * replaces it.
     */
    CompositeSubscription compositeSubscription;
    private ScreenPosts self;
    private Parcelable mListState;
    /**
     * Holds only the placeholder download, kept apart so that loads and paging never cancel it.
     */
    private CompositeSubscription cs;
    /**
     * Assigned on the io thread where the download completes, since no observeOn is applied. Rows
     * get null until then, and keep getting null if the download fails or decodeByteArray cannot
     * decode the bytes.
     */
    Bitmap mBitmapDefault;

    /**
     * Request kinds that MyAdapter compares against requestType; the shown code assigns only the
     * category and home values.
     */
    final int TYPE_PROMOTION_REQUEST = 100;
    final int TYPE_CATEGORY_REQUEST = 101;
    final int TYPE_HOME_REQUEST = 102;

    int mCategoryId = 0;
    boolean isPromotedCategory;
    /**
     * Stays -1 until a load method runs, and neither paging branch in MyAdapter matches it.
     */
    int requestType = -1;

    public ScreenPosts(Context context) {
        super(context);
    }

    public ScreenPosts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenPosts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // In the layout editor the whole setup, including the super call, is skipped, so no
        // lookups or network calls run there.
        if (!isInEditMode()) {
            super.onFinishInflate();

            this.self = this;
            this.isPromotedCategory = false;

            mListState = null;
            compositeSubscription = null;

            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // listView stays null if the layout lacks this id; onPause and onResume check for
            // that.
            this.listView = (ListView) findViewById(R.id.idBouncyPostsListView);
            // cs holds the placeholder download; the host comes from a system property, with a
            // built-in default when the property is unset.
            cs = new CompositeSubscription();

            /*Fetches the placeholder image used for profiles without a picture*/
            cs.add(Downloader.downLoad(System.getProperty("host.static.media-sdk.example", "http://static.media-sdk.example") + "/static-assets/img/default_profile_icon.png")
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                            new Action1<byte[]>() {
                                                @Override
                                                public void call(byte[] bytes) {
                                                    mBitmapDefault = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                                }
                                            },
                                            new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable e) {
                                                    Timber.e(e, "");
                                                }
                                            }
                            )
            );
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels both the load or page request and the placeholder download so their callbacks
        // stop; nulling the fields lets a later load create a fresh subscription.
        if (compositeSubscription != null)
            compositeSubscription.unsubscribe();

        compositeSubscription = null;

        if (cs != null)
            cs.unsubscribe();

        cs = null;

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onFinalize() {

    }

    @Override
    public void onPause() {
        // Saves the list's scroll position so that onResume can restore it.
        if (this.listView != null)
            mListState = listView.onSaveInstanceState();
    }

    @Override
    public void onResume() {
        // Restores only when onPause has saved a state and the list exists.
        if (this.mListState != null && this.listView != null) {
            listView.requestFocus();
            listView.onRestoreInstanceState(mListState);
        }
    }

    /*Public API*/
    public ScreenPosts loadFeed() {

        // The type is set before the response arrives, so rows and paging treat the screen as the
        // feed from this call on.
        this.requestType = TYPE_HOME_REQUEST;

        // Cancels the previous load or page request so that its late response cannot replace this
        // list.
        if (this.compositeSubscription != null)
            this.compositeSubscription.unsubscribe();

        this.compositeSubscription = new CompositeSubscription();
        this.compositeSubscription.add(LorbelixSDK.session().getFeed()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<PaginationResult<Post>>() {
                                    @Override
                                    public void call(PaginationResult<Post> postsPaginationResult) {
                                        List<Post> list = postsPaginationResult.getData();
                                        // An empty or null list leaves the current adapter and its
                                        // cursor in place.
                                        if (list != null && list.size() >= 1) {
                                            MyAdapter adapter = new MyAdapter(ScreenPosts.this, getContext(), list);

                                            Pagination pagination = postsPaginationResult.getPagination();
                                            // Cursors are kept only when pagination names a
                                            // non-empty next page; an empty next string means a
                                            // single page, so the adapter never pages.
                                            adapter.pagingCursors = ((pagination != null && pagination.getNext().length() > 0) ? pagination.getCursors() : null);

                                            // The new adapter replaces the old one, dropping any
                                            // rows it had appended and its paging state.
                                            listView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();

                                            // Reset so that feed rows are not loaded as promoted.
                                            isPromotedCategory = false;
                                        }
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Timber.e(throwable, "");
                                    }
                                })
        );

        return this;
    }

    /**
     * Same flow as loadFeed, but fetches promoted posts and marks rows as promoted. It uses the
     * category request type, so paging goes through the category page call with mCategoryId.
     */
    public ScreenPosts loadPromotedCategory() {

        this.requestType = TYPE_CATEGORY_REQUEST;

        if (compositeSubscription != null)
            compositeSubscription.unsubscribe();

        compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(LorbelixSDK.session().getPromoted()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<PaginationResult<Post>>() {
                                    @Override
                                    public void call(PaginationResult<Post> postsPaginationResult) {
                                        List<Post> list = postsPaginationResult.getData();
                                        if (list != null && list.size() >= 1) {
                                            MyAdapter adapter = new MyAdapter(ScreenPosts.this, getContext(), list);

                                            Pagination pagination = postsPaginationResult.getPagination();
                                            adapter.pagingCursors = ((pagination != null && pagination.getNext().length() > 0) ? pagination.getCursors() : null);

                                            listView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();

                                            isPromotedCategory = true;
                                        }
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Timber.e(throwable, "");
                                    }
                                })
        );

        return this;
    }

    /**
     * Stores the category id for later paging, then asks the API manager's filter for 20 posts of
     * that category; only the result is moved to the main thread.
     */
    public ScreenPosts loadCategory(int categoryId) {
        this.requestType = TYPE_CATEGORY_REQUEST;
        this.mCategoryId = categoryId;

        if (compositeSubscription != null)
            compositeSubscription.unsubscribe();

        compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(

                        LorbelixSDK.session().repository.getLorbelixAPIManager()
                                        .filter("20", new FilterBuilder().setCategoryID(categoryId))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                        new Action1<PaginationResult<Post>>() {
                                                            @Override
                                                            public void call(PaginationResult<Post> postsPaginationResult) {

                                                                List<Post> list = postsPaginationResult.getData();
                                                                if (list != null && list.size() >= 1) {
                                                                    MyAdapter adapter = new MyAdapter(ScreenPosts.this, getContext(), list);

                                                                    Pagination pagination = postsPaginationResult.getPagination();
                                                                    adapter.pagingCursors = ((pagination != null && pagination.getNext().length() > 0) ? pagination.getCursors() : null);

                                                                    listView.setAdapter(adapter);
                                                                    adapter.notifyDataSetChanged();

                                                                    isPromotedCategory = false;
                                                                }


                                                            }
                                                        },
                                                        new Action1<Throwable>() {
                                                            @Override
                                                            public void call(Throwable throwable) {
                                                                // Logs the failure and leaves the current adapter in
                                                                // place.
                                                                Timber.e(throwable, "Failed to download categories");
                                                            }
                                                        }
                                        )
        );

        return this;
    }
}
