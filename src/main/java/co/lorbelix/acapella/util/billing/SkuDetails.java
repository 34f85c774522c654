/*
 * An unchangeable listing of a product's price, title and description. The price stays a string as
 * the store gives it. The constructor has package access, so only code in this package creates
 * listings.
 */
package co.lorbelix.acapella.util.billing;

/**
 * A product as the store lists it.
 */
public class SkuDetails {
    private final String price;
    private final String title;
    private final String description;

    SkuDetails(String price, String title, String description) {
        this.price = price;
        this.title = title;
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
