/*
 * Callback that receives an inventory query's outcome together with the inventory that was loaded.
 */
package co.lorbelix.acapella.util.billing;

public interface OnInventoryLoadedListener {
    void onInventoryLoaded(BillingResult result, Inventory inventory);
}
