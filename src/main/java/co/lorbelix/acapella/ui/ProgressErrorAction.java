/*
 * Error callback that logs the throwable through Timber and hides the activity's progress bar. The
 * user sees no message.
 */
package co.lorbelix.acapella.ui;

import android.widget.ProgressBar;

import rx.functions.Action1;

import timber.log.Timber;

class ProgressErrorAction implements Action1<Throwable> {
    final FindMusicActivity activity;

    ProgressErrorAction(FindMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable err) {
        Timber.e(err, "");
        activity.progressBar.setVisibility(ProgressBar.GONE);
    }
}
