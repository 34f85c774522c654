/*
 * Lists the NMe notifications from getNotificationMe. The first page loads when the view is
 * created, and pages of 15 are appended when the last loaded row is bound. Requests run on the io
 * scheduler, and results are handled on the main thread. AdapterBase owns paging: getView parks
 * the current pagination in pendingPagination and starts its own pageNext, which writes into the
 * fragment's adapter and nextListSubscription. onPause cancels both requests and puts the parked
 * pagination back. The notifyDataSetChanged in onResume then rebinds rows, so the last row can ask
 * for that page again.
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
import co.lorbelix.sdk.server.models.notification.NMe;
import co.lorbelix.sdk.server.models.notification.NotificationMe;
import co.lorbelix.sdk.views.TabNotificationMeLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabMeFragment extends Fragment {
    private CompositeSubscription listSubscription;
    /**
     * Shared by the fragment lifecycle and the adapter's pageNext, so either one can cancel the
     * current next-page request.
     */
    CompositeSubscription nextListSubscription;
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
        // The transparent selector hides the press highlight on rows.
        this.listView.setSelector(R.color.transparent);
        this.inflater = inflater;
        // Must run after listView and inflater are set, because the response handler and getView
        // use both.
        loadList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding the visible rows runs getView again, and that is how a page cancelled by
        // onPause is requested again once the last row is on screen.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled first page is not restarted on resume; only a new view loads it again.
        if (listSubscription != null) listSubscription.unsubscribe();
        listSubscription = null;
        if (nextListSubscription != null) nextListSubscription.unsubscribe();
        nextListSubscription = null;
        // Without this step, pagination would stay null after a cancelled next-page request, and
        // no row would ask for that page again.
        if (adapter != null && adapter.pendingPagination != null) {
            adapter.pagination = adapter.pendingPagination;
            adapter.pendingPagination = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listSubscription != null) listSubscription.unsubscribe();
        listSubscription = null;
        if (nextListSubscription != null) nextListSubscription.unsubscribe();
        nextListSubscription = null;
    }

    private void loadList() {

        // Dropping the older request first keeps two first-page responses from both replacing the
        // adapter.
        if (listSubscription != null) listSubscription.unsubscribe();
        listSubscription = new CompositeSubscription();
        listSubscription.add(LorbelixSDK.session().getNotificationMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NotificationMe>() {
                    @Override
                    public void call(NotificationMe response) {

                        List<NMe> nMes = response.getData();
                        // With null data the list keeps its previous adapter, if there is one.
                        if (nMes != null) {
                            adapter = new AdapterBase(getContext(), nMes, response.getPagination());

                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        Timber.e(throwable, "");
                    }
                }));
    }

    class AdapterBase extends ArrayAdapter<NMe> {

        /**
         * Paging links and cursors of the last loaded page; null while a next-page request is
         * outstanding.
         */
        Pagination pagination;
        /**
         * The pagination parked while a next-page request is outstanding; the error handler or
         * onPause restores it, and a success clears it.
         */
        Pagination pendingPagination;
        /**
         * Row count when the last page arrived; getView compares it with the bound position.
         */
        int listSize;
        public AdapterBase(Context context, List<NMe> nMes, Pagination pg) {
            super(context, 0, nMes);
            this.pagination = pg;
            this.listSize = nMes.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_notifiction_me_layout, null);
            }
            convertView.setClickable(false);
            NMe nMe = getItem(position);
            // An error from the cast or from config is logged, and the row is returned as it is.
            try {
                ((TabNotificationMeLayout) convertView).config(nMe);
            }
            catch (Exception ex)
            {
                Timber.e(ex, "");
            }

            // For example, after a 15-row first page, binding position 14 gives 15 <= 15 and
            // starts the next page.
            if (this.listSize <= position + 1 &&
                    pagination != null &&
                    pagination.getNext() != null) {

                String after = String.valueOf(this.pagination.getCursors().getAfter());
                if (after != null){
                    // cleared so the next page is requested only once
                    pendingPagination = pagination;
                    pagination = null;

                    // If this request fails, pagination is restored so the page can be requested
                    // again.
                    pageNext(after);
                }
            }

            return convertView;
        }

        private void pageNext(String after) {

            // An earlier unanswered page request is cancelled, so only the page for the latest
            // cursor is appended.
            if (nextListSubscription != null) nextListSubscription.unsubscribe();
            nextListSubscription = new CompositeSubscription();

            // The page size, 15, is passed as text along with the after cursor.
            nextListSubscription.add(LorbelixSDK.session().notificationMeNextList(after, "15")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PaginationResult<NMe>>() {
                        @Override
                        public void call(PaginationResult<NMe> pg) {

                            // Cleared first, so a later onPause does not restore the pagination of
                            // a page that already arrived.
                            pendingPagination = null;
                            List<NMe> res = pg.getData();
                            for (NMe r : res) {

                                // Rows are appended through the fragment's adapter field, which is
                                // this adapter unless a newer first page has replaced it.
                                adapter.add(r);
                            }
                            // The new pagination re-arms the last-row check; without a next link,
                            // paging stops.
                            adapter.pagination = pg.getPagination();

                            // For example, listSize moves from 15 to 30, so the next request waits
                            // for position 29.
                            adapter.listSize = adapter.getCount();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            Timber.e(throwable, "");
                            // This restores this adapter's pagination, so the same cursor is tried
                            // again the next time the last row is bound.
                            pagination = pendingPagination;
                            pendingPagination = null;
                        }
                    }));
        }
    }
}
