package co.lorbelix.acapella.ui;

import android.view.View;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * Error handler for the media download stream. It logs the failure and hides the spinner so the screen
 * does not stay busy.
 */
class MediaDownloadErrorAction implements Action1<Throwable> {
  final FindMusicActivity activity;

  MediaDownloadErrorAction(FindMusicActivity a) {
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
