/*
 * Shows the NFollowing notifications from LorbelixSDK.session() in a list. The first page loads
 * when the view is created, and a further page of 15 loads when the last loaded row is bound.
 * loadList and pageNext each keep their own CompositeSubscription, run the request on the io
 * scheduler and handle the result on the main thread. firstPagePending and pendingAfter record
 * which requests are still unanswered, so onPause can cancel them and onResume can send them
 * again. AdapterBase drives paging from getView by calling back into pageNext.
 */
package co.lorbelix.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.Pagination;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.notification.NFollowing;
import co.lorbelix.sdk.server.models.notification.NotificationFollowing;
import co.lorbelix.sdk.views.TabNotificationFollowLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabFollowingFragment extends Fragment {
    /**
     * The first-page request; null once onPause has cancelled it.
     */
    private CompositeSubscription listSubscription;
    /**
     * The current next-page request, replaced by each pageNext call.
     */
    private CompositeSubscription nextListSubscription;
    /**
     * True from the start of loadList until its response or error arrives; onResume reloads only
     * while this is set and no request is running.
     */
    private boolean firstPagePending;
    /**
     * Cursor of a next page that was asked for but not yet answered, or null when none is
     * outstanding, so onResume can send exactly that page again.
     */
    private String pendingAfter;

    ListView listView;
    AdapterBase adapter;
    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nextListSubscription = null;
        listSubscription = null;

        listView = null;
        adapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layouttab_notification, container, false);
        listView = (ListView) view.findViewById(R.id.idTabNotificationList);
        // Rows are not clickable, and the transparent selector hides the press highlight.
        this.listView.setClickable(false);
        this.listView.setSelector(R.color.transparent);
        this.inflater = inflater;
        // Must run after listView and inflater are set, because the response handler and getView
        // use both; every new view starts a fresh first-page load.
        loadList();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreateView the subscription is still set, so the first page
        // is not requested twice.
        if (listSubscription == null && firstPagePending) loadList();
        // Set only when a pause cancelled a next-page request before its answer came, because both
        // handlers clear pendingAfter.
        if (nextListSubscription == null && pendingAfter != null) pageNext(pendingAfter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling both loads keeps late responses away from the list once the fragment is
        // paused. onResume restarts any that had not finished.
        if (listSubscription != null) listSubscription.unsubscribe();
        listSubscription = null;
        if (nextListSubscription != null) nextListSubscription.unsubscribe();
        nextListSubscription = null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listSubscription != null) listSubscription.unsubscribe();
        listSubscription = null;
    }

    private void loadList(){

        // Dropping the older request first keeps two first-page responses from both replacing the
        // adapter.
        if (listSubscription != null) listSubscription.unsubscribe();
        listSubscription = new CompositeSubscription();
        firstPagePending = true;
        // A new first page discards any cursor from the previous list, so onResume will not append
        // a page that belongs to the old one.
        pendingAfter = null;
        listSubscription.add(LorbelixSDK.session().getNotificationFollowing()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NotificationFollowing>() {
                    @Override
                    public void call(NotificationFollowing response) {
                        // Cleared before the null check, so a response without data also counts as
                        // answered.
                        firstPagePending = false;

                        List<NFollowing> following = response.getData();
                        // With null data the list keeps its previous adapter, if there is one.
                        if(following != null) {
                            // The new adapter replaces the whole list, and its listSize starts at
                            // the size of this page.
                            adapter = new AdapterBase(getContext(), following, response.getPagination());

                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        Timber.e(throwable, "");
                        // A failed first page is not retried on resume; only a new view reloads
                        // it.
                        firstPagePending = false;
                    }
                }));
    }

    final void pageNext(String afterCursor){

        // Any unanswered next-page request is cancelled, so only the page for the latest cursor is
        // appended.
        if (nextListSubscription != null) nextListSubscription.unsubscribe();
        nextListSubscription = new CompositeSubscription();
        // Stored before subscribing, so a pause that cancels the request still leaves the cursor
        // for onResume.
        pendingAfter = afterCursor;

        // The page size, 15, is passed as text.
        nextListSubscription.add(LorbelixSDK.session().notificationFollowingNextList(afterCursor, "15")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PaginationResult<NFollowing>>() {
                    @Override
                    public void call(PaginationResult<NFollowing> paginationResult) {

                        List<NFollowing> following = paginationResult.getData();
                        for (NFollowing r : following) {

                            adapter.add(r);
                        }
                        // The new pagination re-arms the last-row check in getView; when it has no
                        // next link, paging stops.
                        adapter.pagination = paginationResult.getPagination();
                        // For example, listSize moves from 20 to 35, so the next request fires
                        // only when position 34 is bound.
                        adapter.listSize = adapter.getCount();
                        pendingAfter = null;
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        Timber.e(throwable, "");
                        pendingAfter = null;
                        // The null check keeps a pagination already set by a later success from
                        // being overwritten.
                        if (adapter != null && adapter.pagination == null) adapter.pagination = adapter.requested;
                    }
                }));
    }

    /**
     * Binds NFollowing items into TabNotificationFollowLayout rows and starts the next page when
     * the last loaded row is bound.
     */
    class AdapterBase extends ArrayAdapter<NFollowing> {

        /**
         * Paging links and cursors of the last loaded page; null while a next-page request is
         * outstanding, so the last row does not send it twice.
         */
        Pagination pagination;
        /**
         * The pagination handed to the last pageNext call, kept so the error handler can put it
         * back.
         */
        Pagination requested;
        /**
         * Row count when the last page arrived; getView compares it with the bound position.
         */
        int listSize;
        public AdapterBase(Context context, List<NFollowing> users, Pagination initPagination) {
            super(context, 0, users);
            pagination = initPagination;
            listSize = users.size();

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // Inflated without a parent; a recycled convertView is reused as it is.
                convertView = inflater.inflate(R.layout.tab_notifiction_following_layout, null);
            }
            convertView.setClickable(false);
            NFollowing nFollowing = getItem(position);
            // An error from the cast or from config is logged, and the row is returned as it is.
            try {
                ((TabNotificationFollowLayout) convertView).config(nFollowing);
            }
            catch (Exception ex)
            {
                Timber.e(ex, "");
            }
            // For example, with 20 rows listSize is 20; binding position 19 gives 20 <= 20 and
            // starts the next page, while position 18 gives 20 <= 19 and does nothing.
            if (this.listSize <= position + 1 &&
                    pagination != null &&
                    pagination.getNext() != null) {

                String after = String.valueOf(this.pagination.getCursors().getAfter());

                if (after != null){
                    // cleared so the next page is requested only once
                    requested = pagination;
                    pagination = null;
                    // If this request fails, pagination is restored so the last row can ask
                    // again.
                    pageNext(after);
                }
            }

            convertView.setClickable(false);
            return convertView;
        }
    }
}
