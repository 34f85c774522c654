/*
 * Receives the billing inventory query result for the ad activity. On success it scans the
 * returned products for the two SKUs, updates the owner's ad-free flag and both saved purchase
 * flags, then reports to the optional callback. On failure it shows an error toast, clears both
 * flags and reports an error string.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.ProductInfo;
import co.lorbelix.acapella.util.ResultCallback;
import co.lorbelix.acapella.util.SingleResultCallback;

import java.util.List;

import timber.log.Timber;

class InventoryListener implements ResultCallback<List<ProductInfo>> {
  final AdActivity owner;
  final SingleResultCallback callback;

  InventoryListener(AdActivity o, final SingleResultCallback c) {
    this.owner = o;
    this.callback = c;
  }

  public void onFailure(List<ProductInfo> t1) {
    onQueryError(t1);
  }

  public void onSuccess(List<ProductInfo> t1) {
    onQueryFinished(t1);
  }

  /**
   * Stores whether the "3_minutes" and "remove_ads" products are owned.
   */
  public void onQueryFinished(List<ProductInfo> productInfoList) {
    boolean adfree = false;
    boolean threeminutes = false;
    // Matching is by substring, and a SKU containing both names counts as the three-minute
    // product; when several products match one name, the last one read wins.
    for (ProductInfo inv : productInfoList) {
      if (inv.sku.contains("3_minutes")) {
        threeminutes = inv.owned;
      } else if (inv.sku.contains("remove_ads")) {
        adfree = inv.owned;
      }
    }

    // With a null activity nothing is saved and the callback is not called.
    if (owner.activity != null) {
      owner.adFree = adfree;
      owner.appState.preferences.setFeaturedInAppPurchased3MinDuration(threeminutes).setFeaturedInAppPurchasedRemoveAds(adfree).save(owner.activity.getApplicationContext());
      if (callback != null) {
        callback.onResult("finish.queryInventoriesbyAsync");
      }
    }

  }

  public void onQueryError(List<ProductInfo> t1) {
    Timber.e(owner.logTag, "error queryInventoryAsync");
    if (owner.activity != null) {
      owner.showErrorToast(R.string.toast_error_purchasing);
      owner.appState.preferences.setFeaturedInAppPurchased3MinDuration(false).setFeaturedInAppPurchasedRemoveAds(false).save(owner.activity.getApplicationContext());

      if (callback != null) {
        callback.onResult("error.queryInventoryAsync");
      }
    }
  }

}
