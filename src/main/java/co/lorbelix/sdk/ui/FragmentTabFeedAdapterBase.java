/*
 * Supplies the feed's ListView rows from a list of posts and appends further pages as the user
 * nears the end. getView inflates a PostLayout with a video player and share bar on first use, or
 * reuses a recycled one, then fills it from the post; showing any of the last three rows calls
 * doNextListPaging. That method works directly on the owning FragmentTabFeed's fields: it replaces
 * the shared compositeSubscription, reads and updates pagingCursors, and appends to the list of
 * feed.adapter. Click listeners set on each player keep one video at a time recorded in
 * videoOnPlay, stopping the previous one.
 */
package co.lorbelix.sdk.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.Pagination;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.OnClickListenerExtended;
import co.lorbelix.sdk.views.PostLayout;
import co.lorbelix.sdk.views.ShareLikeReportPostLayout;
import co.lorbelix.sdk.views.VideoPlayerPostLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

class FragmentTabFeedAdapterBase extends BaseAdapter {

    // Parent
    final FragmentTabFeed feed;

    /**
     * The player last clicked in any row; used to stop it when a different player is clicked.
     */
    VideoPlayerPostLayout videoOnPlay = null;

    // Data
    ArrayList<Post> list;

    //--------------------------------------------------------------------------
    // Initializers
    //--------------------------------------------------------------------------

    FragmentTabFeedAdapterBase(final FragmentTabFeed feed) {
        super();
        this.feed = feed;
        this.list = new ArrayList<>();
    }


    //--------------------------------------------------------------------------
    // Public API
    //--------------------------------------------------------------------------

    void clear() {
        // After this the list is null, so getCount returns 0 and getView returns the passed view
        // unchanged.
        this.list.clear();
        this.list = null;
    }

    @Override
    public int getCount() {
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row position doubles as the id, so ids are not stable across appended pages.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (this.list == null) {
            // Reached after clear(), when the ListView may still ask for views before it is
            // notified.
            return view;
        }

        final Post data = this.list.get(i);
        if (data == null) {
            return view;
        }

        final PostLayout postLayout;
        if (view == null) {
            // Listeners are attached only when a row is first built; recycled rows keep the ones
            // set here.
            postLayout = (PostLayout) this.feed.inflater.inflate(R.layout.post_view_base_layout, null);
            postLayout.videoPlayerLayout =
                    (VideoPlayerPostLayout) this.feed.inflater.inflate(R.layout.post_videoplayer_layout, null);
            if (null != postLayout.videoPlayerLayout) {
                postLayout.videoPlayerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Stops the earlier player only if a different one is clicked; clicking
                        // the same player again just re-records it.
                        if (FragmentTabFeedAdapterBase.this.videoOnPlay != null
                                && FragmentTabFeedAdapterBase.this.videoOnPlay != view) {
                            FragmentTabFeedAdapterBase.this.videoOnPlay.stop();
                        }
                        FragmentTabFeedAdapterBase.this.videoOnPlay = (VideoPlayerPostLayout) view;
                    }
                });
            }
            postLayout.shareLikeReportLayout = (ShareLikeReportPostLayout)
                    this.feed.inflater.inflate(R.layout.post_sharing_layout, null);
            postLayout.shareLikeReportLayout.shareEmitter.setOnClickListener(
                    new OnClickListenerExtended<VideoPlayerPostLayout>(postLayout.videoPlayerLayout) {
                        @Override
                        public void onClick(final View view, final VideoPlayerPostLayout videoPlayerLayout) {
                            videoPlayerLayout.configForSharingEvent();
                        }
                    });
        } else {
            postLayout = (PostLayout) view;
        }
        // Recycled and new rows both go through the full load chain, so every view is refilled
        // from the current post.
        postLayout.loadPost(data).
                loadProfiles().
                loadComment().
                loadShareLikeReport(false).
                loadMadeWith().
                loadLikes().loadMeidaPlayer(i);

        // Request the next page once one of the last three rows is shown
        if (this.getCount() - 3 <= i) {
            // With 20 rows, showing row 17, 18 or 19 triggers a request; each trigger cancels the
            // previous pending one, so several triggers yield one active request.
            doNextListPaging();
        }

        return postLayout;
    }


    //--------------------------------------------------------------------------
    // Internal API
    //--------------------------------------------------------------------------

    void doNextListPaging() {
        Log.e("------> ", "Paging down");
        // Null cursors mean the last response had no pagination, so no further pages are
        // requested.
        if (this.feed.pagingCursors == null) {
            return;
        }

        if (this.feed.compositeSubscription != null) {
            // The subscription field belongs to the feed, so this also cancels a first-page
            // request still in flight.
            this.feed.compositeSubscription.unsubscribe();
            this.feed.compositeSubscription = null;
        }
        this.feed.compositeSubscription = new CompositeSubscription();

        // Requests the page after the stored cursor, with the same "20" argument and category as
        // the first page.
        this.feed.compositeSubscription.add(LorbelixSDK.session()
                .postListPagingNext(
                        String.valueOf(this.feed.pagingCursors.getAfter()),
                        "20",
                        Content.Category.ACAPELLA.getValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PaginationResult<Post>>() {
                    @Override
                    public void call(final PaginationResult<Post> model) {
                        final List<Post> data = model.getData();
                        if (data == null) {
                            return;
                        }

                        for (Post post : data) {
                            // Appends to whichever adapter the feed holds when the response
                            // arrives.
                            feed.adapter.list.add(post);
                        }

                        Pagination pagination = model.getPagination();
                        // Cursors are updated after appending, so the next trigger asks for the
                        // page following this one; a response without pagination ends paging.
                        feed.pagingCursors = pagination == null ? null : pagination.getCursors();
                        feed.adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable err) {
                        Timber.e(err, "");
                    }
                }));
    }

}
