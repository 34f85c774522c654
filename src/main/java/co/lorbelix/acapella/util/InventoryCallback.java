/*
 * Receives the inventory result started by PurchaseManager.queryInventory and reports it to the
 * caller's callback. Each sku that has details becomes an entry built by owner.buildProduct. A
 * released client, a failed result or a missing details map all end in onFailure(null).
 */
package co.lorbelix.acapella.util;

import java.util.List;
import java.util.Map;
import java.util.Set;

import co.lorbelix.acapella.util.billing.BillingResult;
import co.lorbelix.acapella.util.billing.Inventory;
import co.lorbelix.acapella.util.billing.OnInventoryLoadedListener;
import co.lorbelix.acapella.util.billing.SkuDetails;

/**
 * Turns a loaded inventory into ProductInfo entries that replace the owner's productList.
 */
class InventoryCallback implements OnInventoryLoadedListener {
    final PurchaseManager owner;
    private ResultCallback<List<ProductInfo>> callback;

    public InventoryCallback(PurchaseManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onInventoryLoaded(BillingResult result, Inventory inventory) {
        if (owner.billingClient != null && !result.isFailure()) {
            Map<String, SkuDetails> detailsMap = inventory.getSkuDetailsMap();
            if (detailsMap == null) {
                callback.onFailure(null);
                return;
            } else {
                // An empty map skips the clear, so onSuccess still receives the previous list
                // contents.
                if (detailsMap.size() > 0) {
                    owner.productList.clear();
                    Set<String> skuSet = detailsMap.keySet();
                    for (String sku : skuSet) {
                        boolean hasDetails = inventory.hasDetails(sku);
                        if (hasDetails) {
                            ProductInfo product = owner.buildProduct(sku, inventory);
                            owner.productList.add(product);
                        }
                    }
                }
                // The list passed is the owner's own field, not a copy, so a later query changes
                // what the receiver holds.
                callback.onSuccess(owner.productList);
                return;
            }

        }
        callback.onFailure(null);
    }
}
