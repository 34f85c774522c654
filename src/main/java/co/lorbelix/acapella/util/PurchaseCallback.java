/*
 * Reports the result of a purchase flow started by PurchaseManager.launchPurchase to the caller's
 * callback.
 */
package co.lorbelix.acapella.util;

import co.lorbelix.acapella.util.billing.BillingResult;
import co.lorbelix.acapella.util.billing.OnPurchaseFinishedListener;
import co.lorbelix.acapella.util.billing.Purchase;

class PurchaseCallback implements OnPurchaseFinishedListener {
    final PurchaseManager owner;
    private ResultCallback<Purchase> callback;

    public PurchaseCallback(PurchaseManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        if (result.isFailure()) {
            callback.onFailure(null);
        } else {
            // Success is reported only for the 3_minutes and remove_ads skus; any other sku calls
            // neither callback method.
            if (info.getSku().equals("3_minutes")) {
                callback.onSuccess(info);
            } else if (info.getSku().equals("remove_ads")) {
                callback.onSuccess(info);
            }
        }
    }
}
