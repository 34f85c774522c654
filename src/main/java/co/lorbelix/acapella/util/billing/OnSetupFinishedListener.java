/*
 * Callback that receives the outcome once billing setup has finished.
 */
package co.lorbelix.acapella.util.billing;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
