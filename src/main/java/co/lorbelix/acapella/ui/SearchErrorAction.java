/*
 * Error callback for a music search. It logs the throwable, hides the progress bar and shows an
 * "Error Search!" toast, and leaves both lists as they were.
 */
package co.lorbelix.acapella.ui;

import android.widget.ProgressBar;

import rx.functions.Action1;

import timber.log.Timber;

class SearchErrorAction implements Action1<Throwable> {
    final FindMusicActivity activity;

    SearchErrorAction(FindMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable err) {
        Timber.e(err, "");
        activity.progressBar.setVisibility(ProgressBar.GONE);
        activity.showToast("Error Search!");
    }
}
