/*
 * Shows a list of posts from one content category, loaded a page at a time through the SDK
 * session. Each resume with no adapter starts a first-page request; its result builds a new
 * FragmentTabFeedAdapterBase and stores the paging cursors that the adapter later uses to append
 * further pages. The compositeSubscription, pagingCursors, adapter and inflater fields are shared
 * with that adapter, which reads and replaces them directly. onPause drops the adapter and cancels
 * the active request, so a later onResume reloads from the first page.
 */
package co.lorbelix.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.widget.ListView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.Cursors;
import co.lorbelix.sdk.server.models.Pagination;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.FilterBuilder;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class FragmentTabFeed extends Activity {

    //--------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------

    ListView listView;
    /**
     * Null means no page is shown; onResume treats that as the signal to fetch, and the first-page
     * callback sets it.
     */
    FragmentTabFeedAdapterBase adapter;

    // Rx
    CompositeSubscription compositeSubscription;

    /**
     * Cursors from the most recent page response; the adapter reads getAfter() to ask for the next
     * page and stops paging while this is null.
     */
    Cursors pagingCursors;

    private Parcelable savedListState;

    /**
     * Also used by the adapter to inflate each row and its sub-layouts.
     */
    LayoutInflater inflater;


    //--------------------------------------------------------------------------
    // Initializers
    //--------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_layout_feed);

        // All request and paging state starts empty, so the first onResume finds no adapter and
        // fetches.
        savedListState = null;
        compositeSubscription = null;
        pagingCursors = null;

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        listView = (ListView) this.findViewById(R.id.idFeedList);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause always nulls the adapter, so every resume after a pause reloads the list from
        // the first page.
        if (this.adapter == null) {
            getPosts();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.adapter != null) {
            // clear() empties the list and then drops it, so getCount returns 0 when the ListView
            // is notified.
            this.adapter.clear();
            this.adapter.notifyDataSetChanged();
        }
        this.adapter = null;
        if (this.compositeSubscription != null) {
            // Cancels whichever request is pending, first page or next page, because both share
            // this field; no callback then runs against the dropped adapter.
            this.compositeSubscription.unsubscribe();
        }
        compositeSubscription = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //--------------------------------------------------------------------------
    // Internal API
    //--------------------------------------------------------------------------

    private void getPosts() {
        // A repeated call cancels the earlier request before replacing it, so only one first-page
        // callback can arrive.
        if (this.compositeSubscription != null) {
            this.compositeSubscription.unsubscribe();
        }
        this.compositeSubscription = new CompositeSubscription();

        // Category filter matches the one the adapter uses for later pages, so appended rows come
        // from the same feed.
        this.compositeSubscription.add(LorbelixSDK.session().repository
                .getLorbelixAPIManager()
                .filter("20", new FilterBuilder().setCategoryID(Content.Category.ACAPELLA.getValue()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PaginationResult<Post>>() {
                    @Override
                    public void call(PaginationResult<Post> model) {
                        final List<Post> data = model.getData();
                        // A response without data leaves the current adapter and cursors
                        // unchanged.
                        if (data == null) {
                            return;
                        }

                        Pagination pagination = model.getPagination();
                        // A missing pagination block clears the cursors, which turns off further
                        // paging.
                        pagingCursors = pagination == null ? null : pagination.getCursors();

                        // Each successful response gets a new adapter, replacing any earlier one
                        // on the ListView.
                        adapter = new FragmentTabFeedAdapterBase(FragmentTabFeed.this);
                        listView.setAdapter(adapter);
                        for (Post post : data) {
                            adapter.list.add(post);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Failed to download categories");
                    }
                }));
    }

}
