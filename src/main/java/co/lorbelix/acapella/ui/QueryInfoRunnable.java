/*
 * Starts a session check on the info activity; the outcome goes to a QueryStringListener.
 */
package co.lorbelix.acapella.ui;

class QueryInfoRunnable implements Runnable {
  final InfoActivity activity;

  QueryInfoRunnable(InfoActivity a) {
    activity = a;
  }
  public void run() {
    activity.activity.requestSessionCheck(new QueryStringListener(this));
  }
}
