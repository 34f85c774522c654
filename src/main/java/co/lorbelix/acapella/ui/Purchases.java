/*
 * Answers entitlement questions by scanning PurchaseManager's product list on every call; nothing
 * is cached here.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.ProductInfo;
import co.lorbelix.acapella.util.PurchaseManager;

/**
 * What the store's last inventory says the user owns.
 */
final class Purchases {

    static final class Entitlements {

        static boolean hasThreeMinutes() {
            return owns("3_minutes");
        }

        static boolean isAdFree() {
            return owns("remove_ads");
        }

        /**
         * Matches by substring, so any owned sku containing the text counts. An empty product list
         * gives false.
         */
        private static boolean owns(String sku) {
            for (ProductInfo product : PurchaseManager.getInstance().getProducts()) {
                if (product.sku.contains(sku) && product.owned) {
                    return true;
                }
            }
            return false;
        }
    }
}
