/*
 * Process-wide entry point to in-app billing for the 3_minutes and remove_ads products. setup
 * creates the BillingClient and starts it, and SetupCallback clears the client again if setup
 * fails. queryInventory and launchPurchase use the client only when it is present. The callback
 * classes read and write this object's billingClient and productList fields directly. release
 * disposes the client and drops the singleton, so the next getInstance builds a fresh one.
 */
package co.lorbelix.acapella.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.lorbelix.acapella.util.billing.BillingClient;
import co.lorbelix.acapella.util.billing.Inventory;
import co.lorbelix.acapella.util.billing.Purchase;
import co.lorbelix.acapella.util.billing.SkuDetails;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PurchaseManager {

    final String TAG = PurchaseManager.class.getSimpleName();

    private static PurchaseManager instance = null;

    BillingClient billingClient;

    public static final List<String> PRODUCT_IDS = new ArrayList<>(Arrays.asList(
            "3_minutes",
            "remove_ads"
    ));

    private List<ProductInfo> cachedProducts = new ArrayList<>();

    /**
     * InventoryCallback refills this list with each loaded inventory.
     */
    List<ProductInfo> productList = new ArrayList<>();

    private PurchaseManager() {
    }

    public static PurchaseManager getInstance() {
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                instance = new PurchaseManager();
            }
        }
        return instance;
    }

    public void release() {
        if (billingClient != null) {
            billingClient.dispose();
        }
        billingClient = null;
        instance = null;
    }

    /**
     * Returns the live list that InventoryCallback clears and refills, not a snapshot.
     */
    public List<ProductInfo> getProducts() {
        return productList;
    }

    /**
     * The application context is used so the client keeps no reference to the given context
     * itself. SetupCallback later passes the setup response code to the callback.
     */
    public void setup(Context context, ResultCallback<Integer> callback) {
        String billingKey = "YOUR_BASE64_PUBLIC_KEY";
        billingClient = new BillingClient(context.getApplicationContext(), billingKey);
        billingClient.enableDebugLogging(false);
        billingClient.startSetup(new SetupCallback(this, callback));
    }

    /**
     * Without a client nothing happens and the callback is never called. An exception thrown while
     * starting the query is only logged.
     */
    public void queryInventory(ResultCallback<List<ProductInfo>> callback) {
        if (billingClient != null) {
            try {
                billingClient.queryInventoryAsync(true, PRODUCT_IDS, new InventoryCallback(this, callback));
            } catch(Exception e) {
                Timber.e("", e);
            }
        }
    }

    /**
     * context must be an Activity because it is cast for the purchase flow. Without a client the
     * callback still gets onFailure(null), delivered by SetupNotifier on an Rx computation thread
     * rather than the caller's thread.
     */
    public void launchPurchase(Context context, String sku, final ResultCallback<Purchase> callback) {
        if (billingClient != null) {
            billingClient.launchPurchaseFlow((Activity) context, sku, 5000, new PurchaseCallback(this, callback), "");
        } else {
            Observable<ResultCallback<Purchase>> obs = Observable.just(callback);
            obs
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new SetupNotifier(this));
        }
    }

    /**
     * The code is chosen by substring match on the sku, so a sku containing neither keeps code 0.
     * owned is true exactly when the inventory holds a purchase for the sku.
     */
    ProductInfo buildProduct(String sku, Inventory inventory) {
        ProductInfo product = new ProductInfo();
        product.sku = sku;
        if (sku.contains("3_minutes")) {
            product.code = 2000;

        } else if (sku.contains("remove_ads")) {
            product.code = 2010;
        }

        SkuDetails skuDetails = inventory.getSkuDetails(sku);
        product.price = skuDetails.getPrice();
        product.title = skuDetails.getTitle();
        product.description = skuDetails.getDescription();

        Purchase purchase = inventory.getPurchase(sku);
        product.owned = purchase != null;

        return product;
    }

    /**
     * Returns false when no client exists; otherwise returns what the client reports for this
     * result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = (billingClient != null) && billingClient.handleActivityResult(requestCode, resultCode, data);
        return result;
    }
}
