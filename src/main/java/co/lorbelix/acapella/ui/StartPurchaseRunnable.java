/*
 * Opens the in-app purchase screen for a result under request code 1000, from the info activity
 * reached through the listener chain.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;

class StartPurchaseRunnable implements Runnable {
  final ProceedListener parent;

  StartPurchaseRunnable(ProceedListener a) {
    parent = a;
  }

  public void run() {
    Intent i = new Intent(parent.parent.parent.activity, InAppPurchaseActivity.class);
    parent.parent.parent.activity.startActivityForResult(i, 1000);
  }
}
