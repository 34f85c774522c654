/*
 * Hides the progress bar and finishes the purchase screen with RESULT_OK so the caller learns the
 * purchase completed.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.view.View;

class PurchaseSuccessRunnable implements Runnable {
  final PurchaseFinishedListener parent;

  PurchaseSuccessRunnable(PurchaseFinishedListener a) {
    this.parent = a;
  }

  public void run() {
    parent.parent.activity.progressBar.setVisibility(View.GONE);
    parent.parent.activity.setResult(Activity.RESULT_OK);
    parent.parent.activity.finish();
  }
}
