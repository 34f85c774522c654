/*
 * Starts a purchase for the SKU stored as the clicked view's tag, showing the progress bar and
 * passing a listener for the outcome.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.util.PurchaseManager;

class PurchaseClickListener implements View.OnClickListener {
  final InAppPurchaseActivity activity;

  PurchaseClickListener(InAppPurchaseActivity a) {
    this.activity = a;
  }

  public void onClick(View view) {
    activity.progressBar.setVisibility(View.VISIBLE);
    String skuId = (String) view.getTag();
    // With no tag the progress bar stays visible and no purchase is launched.
    if (skuId != null) {
      PurchaseManager mgr = PurchaseManager.getInstance();
      mgr.launchPurchase(activity.activity, skuId, new PurchaseFinishedListener(this));
    }
  }
}
