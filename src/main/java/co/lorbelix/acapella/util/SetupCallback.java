/*
 * Finishes PurchaseManager.setup by passing the billing response code to the callback. It calls
 * onSuccess when setup succeeded. Otherwise it first disposes and clears the owner's client, so
 * later calls treat billing as unavailable, then calls onFailure.
 */
package co.lorbelix.acapella.util;

import co.lorbelix.acapella.util.billing.BillingResult;
import co.lorbelix.acapella.util.billing.OnSetupFinishedListener;

import timber.log.Timber;

class SetupCallback implements OnSetupFinishedListener {
    final PurchaseManager owner;
    ResultCallback<Integer> callback;

    public SetupCallback(PurchaseManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        // If the owner's client was released before setup finished, the callback is not called at
        // all.
        if(this.owner.billingClient != null) {
            if(!result.isSuccess()) {
                this.owner.billingClient.dispose();
                this.owner.billingClient = null;
                Timber.e(owner.TAG, result.getMessage());
                if (callback != null) {
                    callback.onFailure(result.getResponse());
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(result.getResponse());
                }
            }

        }
    }

}
