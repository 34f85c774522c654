package co.lorbelix.acapella.ui;

import rx.functions.Action1;

import timber.log.Timber;

class MainErrorAction implements Action1<Throwable> {
  final MainActivity activity;

  MainErrorAction(MainActivity a) {
    activity = a;
  }

  public void call(Throwable err) {
    handleError(err);
  }

  /**
   * Logs under simpleName. The error is not shown to the user.
   */
  public void handleError(Throwable err) {
    Timber.e(err, activity.simpleName);
  }
}
