/*
 * Shows the session's post feed in a list and pulls in further pages as the user reaches the end.
 * loadFeed fetches the first page off the main thread and installs a fresh adapter holding the
 * posts and the page cursors. The adapter's getView calls getNext when the last row is drawn, and
 * getNext appends the next page and stores its cursors. Both requests live in composite
 * subscriptions that each new request replaces and that are cancelled when the view detaches.
 */
package co.lorbelix.sdk.ui.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.Cursors;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.OnScreenCycle;
import co.lorbelix.sdk.views.PostLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ScreenFeed extends RelativeLayout implements OnScreenCycle {
    ListView listView;
    LayoutInflater inflater;
    ScreenFeed self;
    /**
     * Holds the next-page request; each getNext call replaces it, and detaching cancels it.
     */
    CompositeSubscription pagingSubscription;
    _ArrayAdapter arrayAdapter;
    /**
     * Holds the first-page request started by loadFeed.
     */
    private CompositeSubscription subscription;


    public ScreenFeed(Context context) {
        super(context);
    }

    public ScreenFeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenFeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            super.onFinishInflate();
            self = this;
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // loadFeed writes to this list, so it must be called only after inflation has
            // finished.
            listView = (ListView) findViewById(R.id.idFeedListView);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinalize() {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Both requests are cancelled so that no callback writes to the list after the view has
        // left the window.
        if (subscription != null) subscription.unsubscribe();
        subscription = null;
        if (pagingSubscription != null) pagingSubscription.unsubscribe();
        pagingSubscription = null;
        super.onDetachedFromWindow();
    }

    /**
     * Calling this again reloads the feed: the earlier first-page request is cancelled, and the
     * callback installs a new adapter, dropping any pages already appended.
     */
    public void loadFeed() {
        LorbelixSDK.session().getProfile().getProfileID();

        if (subscription != null) subscription.unsubscribe();
        subscription = new CompositeSubscription();
        subscription.add(
                LorbelixSDK.session().getFeed()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PaginationResult<Post>>() {
                            @Override
                            public void call(PaginationResult<Post> postPaginationResult) {
                                List<Post> postList = postPaginationResult.getData();
                                co.lorbelix.sdk.server.models.Cursors cursors = null;
                                // Cursors are kept only when the response has a non-empty next
                                // link; otherwise the adapter starts with paging null and never
                                // asks for more.
                                if (postPaginationResult.getPagination().getNext() != null && postPaginationResult.getPagination().getNext().length() > 0) {
                                    cursors = postPaginationResult.getPagination().getCursors();
                                }
                                arrayAdapter = new _ArrayAdapter(self.getContext(), 0, postList, cursors);
                                listView.setAdapter(arrayAdapter);
                                arrayAdapter.notifyDataSetChanged();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.e(throwable, "");
                            }
                        })
        );

    }

    /**
     * List adapter for the feed that also drives paging from its own getView.
     */
    private class _ArrayAdapter extends ArrayAdapter<Post> {
        View active = null;
        /**
         * Cursors for the next page, or null when there is no next page or a request is already in
         * flight.
         */
        Cursors paging;
        /**
         * Lets the anonymous paging callback add rows to this adapter, since inside the callback
         * "this" is the callback itself.
         */
        _ArrayAdapter thisAdapter;

        public _ArrayAdapter(Context context, int resource, List<Post> objects, Cursors cursors) {
            super(context, resource, objects);
            this.paging = cursors;
            thisAdapter = this;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wrapper_post_layout, null);
            }
            Timber.i("Adapter", "--> getview");
            PostLayout postLayout = (PostLayout) convertView.findViewById(R.id.idPostLayout);
            postLayout.loadPost(getItem(position))
                    .loadProfiles()
                    .loadComment()
                    .loadShareLikeReport(false)
                    .loadMadeWith()
                    .loadLikes()
                    .loadMeidaPlayer(-1);

            // Drawing the last row starts the next page: with 20 posts, drawing position 19 calls
            // getNext.
            int lastIndex = this.getCount() - 1;
            if (position == lastIndex) {
                getNext();
            }
            return convertView;
        }

        /**
         * Requests the page after the "after" cursor in paging and appends its posts; it does
         * nothing when paging is null.
         */
        public void getNext() {
            if (paging != null) {
                // Cancelling the previous page request leaves at most one in flight.
                if (pagingSubscription != null)
                    pagingSubscription.unsubscribe();
                pagingSubscription = new CompositeSubscription();
                pagingSubscription.add(
                        LorbelixSDK.session().feedtListPagingNext(String.valueOf(paging.getAfter()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<PaginationResult<Post>>() {
                                               @Override
                                               public void call(PaginationResult<Post> postPaginationResult) {
                                                   List<Post> postList = postPaginationResult.getData();
                                                   // New posts are added in response order, after the
                                                   // rows already shown.
                                                   for (Post post : postList) {
                                                       thisAdapter.add(post);
                                                   }
                                                   thisAdapter.notifyDataSetChanged();
                                                   // A null or empty next link marks the last page
                                                   // and turns paging off.
                                                   if (postPaginationResult.getPagination().getNext() != null && postPaginationResult.getPagination().getNext().length() > 0) {
                                                       paging = postPaginationResult.getPagination().getCursors();
                                                   } else {
                                                       paging = null;
                                                   }
                                               }
                                           }, new Action1<Throwable>() {
                                               @Override
                                               public void call(Throwable throwable) {
                                                   // After a failure paging stays null, so this adapter
                                                   // requests no further pages.
                                                   Timber.e(throwable, "");
                                               }
                                           }
                                )
                );
            }
            // Clearing paging right after the request starts keeps later draws of the last row
            // from sending the same request again; the success callback, which runs later on the
            // main thread, sets paging again from the new response.
            paging = null;
        }

    }
}
