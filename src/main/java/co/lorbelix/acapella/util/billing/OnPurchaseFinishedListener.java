package co.lorbelix.acapella.util.billing;

/**
 * purchase is null when the result is a failure.
 */
public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
