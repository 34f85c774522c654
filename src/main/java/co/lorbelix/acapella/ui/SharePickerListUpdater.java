/*
 * Rx consumer that builds a new SharePickerAdapter for the emitted targets, puts it on the grid
 * and fades the grid in to full opacity over one second.
 */
package co.lorbelix.acapella.ui;

import java.util.List;

import rx.functions.Action1;

class SharePickerListUpdater implements Action1<List<String>> {
    final SharePickerActivity activity;

    SharePickerListUpdater(SharePickerActivity activity) {
        this.activity=activity;
    }

    @Override
    public void call(List<String> strings) {
        showPictures(strings);
    }

    public void showPictures(List<String> shareData) {
        // Each emission replaces any earlier adapter.
        activity.adapter=new SharePickerAdapter(activity,activity.activity,0,shareData);
        activity.gridView.setAdapter(activity.adapter);
        activity.gridView.animate().
                alpha(1f).
                setDuration(1000).
                start();
    }
}
