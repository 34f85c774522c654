package co.lorbelix.acapella.ui;

import android.view.View;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * Error handler for the search stream. It logs the failure and hides the spinner so the screen
 * does not stay busy.
 */
class ProgressErrorAction2 implements Action1<Throwable> {
  final FindMusicActivity activity;

  ProgressErrorAction2(FindMusicActivity a) {
    activity = a;
  }

  public void call(Throwable throwable) {
    showError(throwable);
  }

  public void showError(Throwable throwable) {
    Timber.e(throwable, "");
    activity.progressBar.setVisibility(View.GONE);
  }

}
