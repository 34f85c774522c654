/*
 * Rx action used by PurchaseManager.launchPurchase when no billing client exists. It casts the
 * emitted object back to a purchase callback and reports onFailure(null).
 */
package co.lorbelix.acapella.util;

import co.lorbelix.acapella.util.billing.Purchase;

import rx.functions.Action1;

class SetupNotifier implements Action1 {
    final PurchaseManager owner;

    SetupNotifier(PurchaseManager owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object o) {
        this.deliverResult((ResultCallback<Purchase>) o);
    }

    public void deliverResult(ResultCallback<Purchase> callback) {
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
