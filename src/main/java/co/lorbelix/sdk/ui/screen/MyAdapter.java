/*
 * List adapter that turns each Post into a recycled PostLayout row and appends further pages as
 * the user nears the end of the list. getView fills a row and then, for any of the last three
 * rows, asks for the next page using pagingCursors. ScreenPosts sets pagingCursors from the first
 * page, and each page response replaces it. The adapter reads the screen's inflater, request type,
 * category id, promoted flag and default bitmap. It also replaces the screen's
 * compositeSubscription, so starting a page cancels whatever request that field held.
 */
package co.lorbelix.sdk.ui.screen;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.Cursors;
import co.lorbelix.sdk.server.models.Pagination;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.OnClickListenerExtended;
import co.lorbelix.sdk.views.PostLayout;
import co.lorbelix.sdk.views.VideoPlayerPostLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

class MyAdapter extends ArrayAdapter<Post> {

    /**
     * Screen that created the adapter; its fields steer row loading and paging, and each page
     * request overwrites its subscription field.
     */
    final ScreenPosts screen;
    /**
     * Cursor for the next page; null means there is no further page, and both paging methods then
     * do nothing.
     */
    Cursors pagingCursors;
    /**
     * Last video player tapped in any row, shared by all rows; a tap on a different player calls
     * stop() on this one first.
     */
    VideoPlayerPostLayout videoOnPlay = null;

    /**
     * Passes 0 as the resource id because getView inflates its own layout; the list becomes the
     * adapter's backing data, so addAll extends it.
     */
    public MyAdapter(ScreenPosts screen, Context context, List list) {
        super(context, 0, list);
        this.screen = screen;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostLayout postLayout;
        // Listeners are attached only when a row is inflated; recycled rows keep them, and only
        // the post data is reloaded below.
        if (convertView == null) {
            postLayout = (PostLayout) screen.inflater.inflate(R.layout.post_view_base_layout, null);

            if (postLayout.videoPlayerLayout != null) {
                postLayout.videoPlayerLayout.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Comparing with v keeps a repeated tap on the same player
                                        // from stopping it; the cast holds because this listener
                                        // is only set on videoPlayerLayout.
                                        if (videoOnPlay != null &&
                                                        videoOnPlay != v)
                                            videoOnPlay.stop();

                                        videoOnPlay = (VideoPlayerPostLayout) v;
                                    }
                                }
                );
            }

            if (postLayout.shareLikeReportLayout != null) {
                // The row's own video player is passed to the listener's constructor, and the
                // overridden onClick calls configForSharingEvent on the VideoPlayerPostLayout it
                // receives.
                postLayout.shareLikeReportLayout.shareEmitter.setOnClickListener(new OnClickListenerExtended<VideoPlayerPostLayout>(postLayout.videoPlayerLayout) {
                    @Override
                    public void onClick(View v, VideoPlayerPostLayout object) {
                        object.configForSharingEvent();
                    }
                });
            }
        } else {
            postLayout = (PostLayout) convertView;
        }

        Post item = getItem(position);
        if (item != null) {
            try {
                // The screen's promoted flag decides how the share, like and report controls load,
                // and the row position is passed to the media player.
                postLayout.loadPost(item)
                                .loadComment()
                                .loadShareLikeReport(screen.isPromotedCategory)
                                .loadMadeWith()
                                .loadLikes()
                                .loadMeidaPlayer(position);

                // Feed rows load profiles through loadProfilesByFeed and every other request type
                // through loadProfiles; both get the default bitmap, which is null until the
                // screen's download completes.
                if (screen.requestType == screen.TYPE_HOME_REQUEST)
                    postLayout.loadProfilesByFeed(screen.mBitmapDefault);
                else
                    postLayout.loadProfiles(screen.mBitmapDefault);

            } catch (Exception e) {
                // Any exception while filling the row is only logged; the row is still returned
                // and the paging check below still runs.
                Timber.e(e, "");
            }
            // Pages when the row is one of the last three. With 20 items, 20 - 3 = 17, so
            // positions 17, 18 and 19 qualify. Each such getView starts a request, cancelling the
            // previous one. A requestType of -1 or 100 matches neither branch, so no page is
            // fetched.
            if ((getCount() - 3) <= position) {
                if (screen.requestType == screen.TYPE_CATEGORY_REQUEST)
                    doCategoryNextListPaging();
                else if (screen.requestType == screen.TYPE_HOME_REQUEST)
                    doFeedNextListPaging();
            }
            convertView = postLayout;
        }

        return convertView;
    }

    /**
     * Fetches the next category page with the after cursor, page size "20" and the screen's
     * category id, on the io scheduler, and handles it on the main thread. Promoted lists also use
     * the category type, so their pages come here with mCategoryId, which is 0 unless loadCategory
     * set it.
     */
    void doCategoryNextListPaging() {
        Log.e("------> ", "Paging down");
        if (this.pagingCursors != null) {
            if (screen.compositeSubscription != null) {
                screen.compositeSubscription.unsubscribe();
                screen.compositeSubscription = null;
            }

            screen.compositeSubscription = new CompositeSubscription();
            screen.compositeSubscription
                            .add(
                                            LorbelixSDK.session()
                                                            .postListPagingNext(String.valueOf(pagingCursors.getAfter()), "20", screen.mCategoryId)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Action1<PaginationResult<Post>>() {
                                                                           @Override
                                                                           public void call(PaginationResult<Post> postsPaginationResult) {
                                                                               List<Post> response = postsPaginationResult.getData();
                                                                               if (response != null && response.size() >= 0) {
                                                                                   Pagination pagination = postsPaginationResult.getPagination();
                                                                                   // Keeps the cursors only when the response names a
                                                                                   // non-empty next page; otherwise null ends paging
                                                                                   // for this adapter.
                                                                                   pagingCursors = ((pagination != null && pagination.getNext().length() > 0) ? pagination.getCursors() : null);
                                                                                   // ArrayAdapter.addAll appends to the backing list
                                                                                   // and, with the default notify-on-change, refreshes
                                                                                   // the ListView.
                                                                                   addAll(response);
                                                                               }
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

        }
    }

    /**
     * Same flow as category paging, except that the feed page call takes only the after cursor.
     */
    void doFeedNextListPaging() {
        Log.e("------> ", "Paging down");
        if (this.pagingCursors != null) {
            if (screen.compositeSubscription != null) {
                screen.compositeSubscription.unsubscribe();
                screen.compositeSubscription = null;
            }

            screen.compositeSubscription = new CompositeSubscription();
            screen.compositeSubscription
                            .add(
                                            LorbelixSDK.session()
                                                            .feedtListPagingNext(String.valueOf(pagingCursors.getAfter()))
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Action1<PaginationResult<Post>>() {
                                                                           @Override
                                                                           public void call(PaginationResult<Post> postsPaginationResult) {
                                                                               List<Post> response = postsPaginationResult.getData();
                                                                               if (response != null && response.size() >= 0) {
                                                                                   Pagination pagination = postsPaginationResult.getPagination();
                                                                                   pagingCursors = ((pagination != null && pagination.getNext().length() > 0) ? pagination.getCursors() : null);
                                                                                   addAll(response);
                                                                               }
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

        }
    }
}
