/*
 * When the session check status contains "finish", runs a direct session check whose result opens
 * the purchase screen; other statuses are ignored.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

class QueryStringListener implements SingleResultCallback<String> {
  final QueryInfoRunnable parent;

  QueryStringListener(QueryInfoRunnable a) {
    parent = a;
  }

  public void onResult(String status) {
      if (status.contains("finish")) {
          parent.activity.activity.requestSessionCheckDirect(new ProceedListener(this));
      }
  }

}
