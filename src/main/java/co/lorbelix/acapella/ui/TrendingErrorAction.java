/*
 * Error callback for the trending load. It hides the progress bar, makes the trending list fully
 * opaque and shows an "Error Search!" toast.
 */
package co.lorbelix.acapella.ui;

import android.widget.ProgressBar;

import rx.functions.Action1;

import timber.log.Timber;

class TrendingErrorAction implements Action1<Throwable> {
    final FindMusicActivity activity;

    TrendingErrorAction(FindMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable err) {

        Timber.e(activity.tag, "");

        activity.progressBar.setVisibility(ProgressBar.GONE);

        // The list is forced fully opaque, so rows already present stay visible after a failure.
        activity.trendBouncyList.setAlpha(1f);

        activity.showToast("Error Search!");
    }
}
