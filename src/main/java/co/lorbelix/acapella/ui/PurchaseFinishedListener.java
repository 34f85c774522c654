/*
 * Turns the billing result of a purchase launched from the purchase screen into saved state and UI
 * work. Success sets the saved flag for the bought SKU, records an analytics event and, on the UI
 * thread, closes the screen with an OK result. Failure clears the flag for the SKU and schedules
 * the error toast. The SKU is matched by substring, checking the three-minute name before the
 * remove-ads name, so a SKU containing both counts as three-minute.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.Analytics;
import co.lorbelix.acapella.util.ResultCallback;
import co.lorbelix.acapella.util.billing.Purchase;

import com.cybenex.acapellavideo.Log;

class PurchaseFinishedListener implements ResultCallback<Purchase> {
  final PurchaseClickListener parent;

  PurchaseFinishedListener(PurchaseClickListener a) {
    this.parent = a;
  }

  public void onFailure(Purchase purchase) {
    onPurchaseError(purchase);
  }

  public void onSuccess(Purchase purchase) {
    onPurchaseSuccess(purchase);
  }

  public void onPurchaseSuccess(Purchase purchase) {
    Log.e(parent.activity.logTag, "OnIabPurchaseFinishedListener sku:" + purchase.getSku() + " orderId:" + purchase.getOrderId());
    // A SKU matching neither name changes no flag and logs no event, yet the screen still closes
    // as a success.
    if (purchase.getSku().contains("3_minutes")) {
      parent.activity.appState.preferences.setFeaturedInAppPurchased3MinDuration(true).save(parent.activity.activity.getApplicationContext());
      Analytics.trackEvent(parent.activity.activity, parent.activity.logTag, "GoogleInAppPurchase", "3_minutes");
    }
    else if (purchase.getSku().contains("remove_ads")) {
      parent.activity.appState.preferences.setFeaturedInAppPurchasedRemoveAds(true).save(parent.activity.activity.getApplicationContext());
      Analytics.trackEvent(parent.activity.activity, parent.activity.logTag, "GoogleInAppPurchase", "remove_ads");
    }
    // The progress bar and finish are posted with runOnUiThread so they happen on the UI thread.
    if (parent.activity.activity != null) {
      parent.activity.activity.runOnUiThread(new PurchaseSuccessRunnable(this));
    }
  }

  /**
   * On failure the matching flag is cleared. A null purchase or SKU clears no flag, but the error
   * is still shown.
   */
  public void onPurchaseError(Purchase purchase) {
    String sku = purchase != null ? purchase.getSku() : null;
    if (sku != null && sku.contains("3_minutes")) {
      parent.activity.appState.preferences.setFeaturedInAppPurchased3MinDuration(false).save(parent.activity.activity.getApplicationContext());
    }
    else if (sku != null && sku.contains("remove_ads")) {
      parent.activity.appState.preferences.setFeaturedInAppPurchasedRemoveAds(false).save(parent.activity.activity.getApplicationContext());
    }
    parent.activity.activity.runOnUiThread(new PurchaseErrorRunnable(this));
  }
}
