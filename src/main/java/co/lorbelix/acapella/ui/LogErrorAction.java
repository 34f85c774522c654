/*
 * Logs any Throwable from an Rx stream through Timber with an empty message, showing nothing to
 * the user.
 */
package co.lorbelix.acapella.ui;

import rx.functions.Action1;

import timber.log.Timber;

class LogErrorAction implements Action1<Throwable> {
  final InfoActivity activity;

  LogErrorAction(InfoActivity a) {
    activity = a;
  }

  public void call(Throwable throwable) {
    logError(throwable);
  }

  public void logError(Throwable throwable) {
    Timber.e(throwable, "");
  }
}
