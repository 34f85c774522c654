/*
 * An unchangeable pair: the SKU and its order id. The constructor has package access, so only code
 * in this package can create one.
 */
package co.lorbelix.acapella.util.billing;

/**
 * A product the store reports as bought.
 */
public class Purchase {
    private final String sku;
    private final String orderId;

    Purchase(String sku, String orderId) {
        this.sku = sku;
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }
}
