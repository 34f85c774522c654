/*
 * Serves as an Rx error callback: call hands any throwable to hideProgress, which only sets the
 * balance screen's progress bar to GONE.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class ProgressHideErrorAction implements rx.functions.Action1<Throwable> {
    final AudioChannelBalanceActivity activity;

    ProgressHideErrorAction(AudioChannelBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        this.hideProgress(throwable);
    }

    public void hideProgress(Throwable throwable) {
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
