/*
 * Wraps InAppBillingService behind result objects and listeners. startSetup creates the service
 * and keeps it only when billing is supported. Later calls report RESULT_BILLING_UNAVAILABLE if
 * setup failed or dispose ran. queryInventoryAsync posts its work to the main-thread handler,
 * where queryInventory fills an Inventory with purchases and, optionally, sku details. The service
 * answers with Bundles holding a RESPONSE_CODE and JSON strings.
 */
package co.lorbelix.acapella.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Talks to the store's in-app billing service: setup, the inventory of products and purchases,
 * and the purchase flow. The purchase flow is answered by the service at once, so no store screen
 * result is ever pending.
 */
public class BillingClient {
    /**
     * These are compared against the service's RESPONSE_CODE values. RESULT_ERROR is also used
     * here when JSON parsing fails.
     */
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ERROR = 6;

    private static final String TAG = "BillingClient";

    private final Context context;
    private final String base64PublicKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InAppBillingService service;
    private boolean debugLogging;

    public BillingClient(Context context, String base64PublicKey) {
        this.context = context;
        this.base64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * Runs synchronously: the listener is called before this returns, with the service's own
     * response code as the result code.
     */
    public void startSetup(OnSetupFinishedListener listener) {
        service = new InAppBillingService();
        int response = service.isBillingSupported(context.getPackageName());
        if (response != RESULT_OK) {
            service = null;
        }
        log("setup response " + response);
        listener.onSetupFinished(new BillingResult(response, response == RESULT_OK ? "Setup successful." : "Billing unavailable."));
    }

    /**
     * Loads the owned purchases and, when querySkuDetails is set, the details of skus. The
     * listener is called later on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final OnInventoryLoadedListener listener) {
        // Posting defers the query to a later turn of the main loop; the query still runs on the
        // main thread, not a background one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                BillingResult result;
                try {
                    // A JSONException can stop the inventory part-way, so the listener may get an
                    // error result together with a partly filled inventory.
                    result = queryInventory(querySkuDetails, skus, inventory);
                } catch (JSONException e) {
                    result = new BillingResult(RESULT_ERROR, e.getMessage());
                }
                log("inventory " + result.getMessage());
                listener.onInventoryLoaded(result, inventory);
            }
        });
    }

    /**
     * Returns at the first failing step. Purchases already added stay in the inventory when the
     * sku details step fails.
     */
    private BillingResult queryInventory(boolean querySkuDetails, List<String> skus, Inventory inventory) throws JSONException {
        if (service == null) {
            return new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
        }
        Bundle purchases = service.getPurchases(context.getPackageName());
        int response = purchases.getInt("RESPONSE_CODE");
        if (response != RESULT_OK) {
            return new BillingResult(response, "Error refreshing purchases.");
        }
        for (String data : purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
            Purchase purchase = parsePurchase(data);
            // The map is keyed by sku, so a later entry for the same sku replaces an earlier one.
            inventory.purchaseMap.put(purchase.getSku(), purchase);
        }
        if (querySkuDetails) {
            Bundle details = service.getSkuDetails(context.getPackageName(), skus);
            response = details.getInt("RESPONSE_CODE");
            if (response != RESULT_OK) {
                return new BillingResult(response, "Error refreshing product details.");
            }
            for (String data : details.getStringArrayList("DETAILS_LIST")) {
                // Each entry needs productId, price, title and description. A missing key throws
                // JSONException, which queryInventoryAsync turns into a RESULT_ERROR result.
                JSONObject o = new JSONObject(data);
                inventory.skuDetailsMap.put(o.getString("productId"),
                        new SkuDetails(o.getString("price"), o.getString("title"), o.getString("description")));
            }
        }
        return new BillingResult(RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * The listener gets the purchase on success, or the store's failure code and no purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, String extraData) {
        // The listener is called exactly once before this returns, on each of the paths below.
        if (service == null) {
            listener.onPurchaseFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        try {
            Bundle answer = service.buy(activity.getPackageName(), sku, extraData);
            int response = answer.getInt("RESPONSE_CODE");
            log("purchase " + sku + " response " + response);
            if (response != RESULT_OK) {
                listener.onPurchaseFinished(new BillingResult(response, "Purchase failed."), null);
            } else {
                listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success"), parsePurchase(answer.getString("INAPP_PURCHASE_DATA")));
            }
        } catch (JSONException e) {
            listener.onPurchaseFinished(new BillingResult(RESULT_ERROR, e.getMessage()), null);
        }
    }

    /**
     * Returns false: no store screen result is pending (see the class comment).
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        service = null;
    }

    private static Purchase parsePurchase(String data) throws JSONException {
        JSONObject o = new JSONObject(data);
        // A missing orderId becomes an empty string through optString, while a missing productId
        // throws.
        return new Purchase(o.getString("productId"), o.optString("orderId"));
    }

    private void log(String message) {
        // Only these debug lines are gated, and they are switched on with enableDebugLogging.
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }
}
