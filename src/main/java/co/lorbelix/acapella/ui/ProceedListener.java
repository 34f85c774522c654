/*
 * Once the direct session check reports any result, opens the purchase screen on the UI thread;
 * the code is not inspected.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

class ProceedListener implements SingleResultCallback<String> {
  final QueryStringListener parent;

  ProceedListener(QueryStringListener a) {
    parent = a;
  }

  public void onResult(String code) {
      parent.parent.activity.activity.runOnUiThread(new StartPurchaseRunnable(this));
  }
}
