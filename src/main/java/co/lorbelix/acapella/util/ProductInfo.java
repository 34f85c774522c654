/*
 * Public-field record for one store product, filled in by PurchaseManager.buildProduct.
 */
package co.lorbelix.acapella.util;

public class ProductInfo {
    public String title;
    public String description;
    public boolean owned;
    public String sku;
    public String price;
    public int code;
}
