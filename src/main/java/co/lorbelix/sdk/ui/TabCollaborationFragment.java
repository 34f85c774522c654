/*
 * Lists collaboration notifications and ties their requests to the fragment lifecycle. loadList
 * fetches the first page on an io thread and builds TabCollaborationFragmentAdapterBase with that
 * page's pagination. The adapter then fetches later pages itself through nextListSubscription,
 * which lives here so the fragment can cancel it. onPause cancels both requests, onResume restarts
 * or redraws whatever was cut short, and onDestroy cancels again.
 */
package co.lorbelix.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.notification.NCollaboration;
import co.lorbelix.sdk.server.models.notification.NotificationCollaboration;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabCollaborationFragment extends Fragment {


    /**
     * Replaced by each successful first-page load; the adapter's page callback appends items
     * through this field.
     */
    TabCollaborationFragmentAdapterBase adapter;
    /**
     * Package-visible so the adapter can replace it for each next-page request and the fragment
     * can cancel it.
     */
    CompositeSubscription nextListSubscription;
    private CompositeSubscription listSubscription;
    /**
     * True from the start of loadList until its success or error callback runs; if a pause cancels
     * the request first, it stays true and onResume loads again.
     */
    private boolean listLoadPending;
    /**
     * Kept for the adapter, which inflates its rows with it.
     */
    LayoutInflater inflater;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both start null, which tells onResume that no first-page request is live.
        nextListSubscription = null;
        listSubscription = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_layouttab_notification, container, false);

        listView = (ListView) rootView.findViewById(R.id.idTabNotificationList);
        listView.setSelector(R.color.transparent);

        this.inflater = inflater;

        // Runs on every view creation, so a recreated view loads the first page afresh and gets a
        // new adapter.
        loadList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // listSubscription is null here only after a pause, so this reloads just when a pause
        // interrupted the first page.
        if (listLoadPending && listSubscription == null) {
            loadList();
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both requests are cancelled on pause so no callback touches the list while it is hidden.
        // onResume restarts an unfinished first-page load, and redraws the list so the last row
        // asks again for a page whose request was cancelled.
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        listSubscription = null;

        if (nextListSubscription != null) {
            nextListSubscription.unsubscribe();
        }
        nextListSubscription = null;
        // A page request cut off by the pause never reaches its callbacks, so its saved pagination
        // is put back for the next bind of the last row.
        if (adapter != null && adapter.pendingPagination != null) {
            adapter.pagination = adapter.pendingPagination;
            adapter.pendingPagination = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        listSubscription = null;

        if (nextListSubscription != null) {
            nextListSubscription.unsubscribe();
        }
        nextListSubscription = null;
    }


    /**
     * Cancels any earlier first-page request before starting one, so only the newest response
     * builds an adapter. A null data list leaves the current adapter and list untouched, and
     * errors are only logged.
     */
    private void loadList() {
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        listSubscription = new CompositeSubscription();
        listLoadPending = true;
        listSubscription.add(LorbelixSDK.session()
                .getNotificationCollaboration()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NotificationCollaboration>() {
                    @Override
                    public void call(NotificationCollaboration notificationCollaboration) {
                        listLoadPending = false;
                        List<NCollaboration> list = notificationCollaboration.getData();
                        if (list != null) {

                            adapter = new TabCollaborationFragmentAdapterBase(TabCollaborationFragment.this, getContext(), list, notificationCollaboration.getPagination());
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listLoadPending = false;
                        Timber.e(throwable, "");
                    }
                }));

    }
}
