/*
 * Rx error handler that writes the throwable and its stack trace to Timber at error level with an
 * empty message.
 */
package co.lorbelix.acapella.ui;

import rx.functions.Action1;

import timber.log.Timber;

class LogThrowableAction implements Action1<Throwable> {
  final InfoActivity activity;

  LogThrowableAction(InfoActivity a) {
    activity = a;
  }

  public void call(Throwable throwable) {
    logThrowable(throwable);
  }

  public void logThrowable(Throwable throwable) {
    Timber.e(throwable, "");
  }
}
