/*
 * Runs on the UI thread after a failed purchase: hides the progress bar, logs the purchasing error
 * message and shows it in a custom toast layout.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.R;
import co.lorbelix.sdk.util.Toaster;

import timber.log.Timber;

class PurchaseErrorRunnable implements Runnable {
  final PurchaseFinishedListener parent;

  PurchaseErrorRunnable(PurchaseFinishedListener a) {
    this.parent = a;
  }

  public void run() {
    // The purchase activity is reached through the purchase listener and then the click listener.
    parent.parent.activity.progressBar.setVisibility(View.GONE);
    String toastMessage = parent.parent.activity.getResources().getString(
        R.string.toast_error_purchasing);
    Timber.e(parent.parent.activity.logTag, toastMessage);
    Toaster.show(parent.parent.activity.activity, R.layout.toast_layout,
        parent.parent.activity.getResources().getString(R.string.toast_error_purchasing));
  }
}
