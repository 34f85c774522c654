/*
 * Adapts collaboration notifications to rows and loads further pages on demand. Binding the last
 * known row starts pageNext with the after cursor, which requests 15 more items on an io thread
 * and appends them on the main thread. The hand-off between pagination and pendingPagination keeps
 * a single page request running at a time. The fragment can cancel that request through its
 * nextListSubscription.
 */
package co.lorbelix.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.Pagination;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.notification.NCollaboration;
import co.lorbelix.sdk.views.TabNotificationCollabLayout;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

class TabCollaborationFragmentAdapterBase extends ArrayAdapter<NCollaboration> {
    /**
     * Item count as of the last loaded page, compared with the bound position to find the last
     * row.
     */
    int listSize;
    final TabCollaborationFragment fragment;
    Pagination pagination;
    /**
     * Pagination of the request in flight, so it can be restored; set only while pagination is
     * null.
     */
    Pagination pendingPagination;

    public TabCollaborationFragmentAdapterBase(final TabCollaborationFragment fragment, final Context context, final List objects, final Pagination pagination) {
        super(context, 0, objects);
        this.fragment = fragment;
        this.pagination = pagination;
        listSize = objects.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            // Inflated without a parent, so layout params on the row layout's root are not
            // applied.
            result = fragment.inflater.inflate(R.layout.tab_notifiction_collab_layout, null);
        }
        result.setClickable(false);
        NCollaboration item = getItem(position);
        // The row view must be a TabNotificationCollabLayout; a failed cast or config is logged
        // and the row is still returned.
        try {
            ((TabNotificationCollabLayout) result).config(item);
        } catch (final Exception e) {
            Timber.e(e, "");
        }

        // Fires when the bound row is the last one and a next link exists. With 15 items, binding
        // position 14 gives 15 <= 15 and starts a load, while position 13 does not.
        if (listSize <= position + 1 && pagination != null && pagination.getNext() != null && pagination.getNext().length() > 0) {
            String after = String.valueOf(pagination.getCursors().getAfter());
            if (after != null) {
                // Clearing pagination first stops later getView calls from starting duplicate
                // requests; the response restores it, and a failure or a pause puts it back.
                pendingPagination = pagination;
                pagination = null;
                pageNext(after);
            }
        }

        return result;
    }


    /**
     * Cancels any previous page request, then asks for 15 items after the cursor. On success the
     * items are appended and pagination becomes the response's own, so an empty next link ends
     * paging; listSize moves to the new count. On error the old pagination comes back, and the
     * next bind of the last row tries again.
     */
    private void pageNext(String after) {
        if (fragment.nextListSubscription != null) {
            fragment.nextListSubscription.unsubscribe();
        }
        fragment.nextListSubscription = new CompositeSubscription();
        fragment.nextListSubscription.add(LorbelixSDK.session()
                .notificationCollabNextList(after, "15")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PaginationResult<NCollaboration>>() {
                               @Override
                               public void call(PaginationResult<NCollaboration> collaborationPaginationResult) {
                                   pendingPagination = null;

                                   for (final NCollaboration item : collaborationPaginationResult.getData()) {
                                       // Appends through the fragment's current adapter, which is
                                       // this one unless loadList has since replaced it.
                                       fragment.adapter.add(item);
                                   }
                                   fragment.adapter.pagination = collaborationPaginationResult.getPagination();
                                   fragment.adapter.listSize = fragment.adapter.getCount();
                                   fragment.adapter.notifyDataSetChanged();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.e(throwable, "");
                                pagination = pendingPagination;
                                pendingPagination = null;
                            }
                        }));
    }


}
