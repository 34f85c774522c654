/*
 * Holds, by SKU, the product listings and purchases from one inventory query. The maps have
 * package access, so code in this package can fill them directly. Lookups return null for a SKU
 * that is absent, and getSkuDetailsMap hands out the live map rather than a copy.
 */
package co.lorbelix.acapella.util.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Products and purchases the store returned for one inventory query, by SKU.
 */
public class Inventory {
    final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    final Map<String, Purchase> purchaseMap = new HashMap<>();

    public Map<String, SkuDetails> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    public boolean hasDetails(String sku) {
        return skuDetailsMap.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }
}
