package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's in-app billing service (the Play Store's service can't be had here).
 * It answers unpaid: billing is supported, the catalog lists each product with its price, no
 * product is owned and every purchase flow ends as cancelled by the user. Only code among the
 * tests sets {@link #paid}, standing for a store account that has paid: products are then owned
 * and purchases go through. Answers are bundles of JSON strings under the store's keys.
 */
public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;

    /** Set by code among the tests only. */
    public static boolean paid = false;

    /** productId, price, title, description. */
    private static final String[][] CATALOG = {
            {"3_minutes", "$1.99", "3 minute videos", "3 Minute Videos (App)"},
            {"remove_ads", "$0.99", "Remove ads", "Remove Ads (App)"},
    };

    public int isBillingSupported(String packageName) {
        return RESULT_OK;
    }

    /** DETAILS_LIST holds one JSON object per requested SKU that the catalog has. */
    public Bundle getSkuDetails(String packageName, List<String> skus) throws JSONException {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            String[] product = find(sku);
            if (product != null) {
                details.add(new JSONObject().put("productId", product[0]).put("price", product[1])
                        .put("title", product[2]).put("description", product[3]).toString());
            }
        }
        Bundle answer = response(RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** INAPP_PURCHASE_DATA_LIST: every catalog product when paid, none otherwise. */
    public Bundle getPurchases(String packageName) throws JSONException {
        ArrayList<String> purchases = new ArrayList<>();
        if (paid) {
            for (String[] product : CATALOG) {
                purchases.add(purchaseData(packageName, product[0], ""));
            }
        }
        Bundle answer = response(RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return answer;
    }

    /** Cancelled unless paid; an unknown SKU is unavailable. INAPP_PURCHASE_DATA on success. */
    public Bundle buy(String packageName, String sku, String developerPayload) throws JSONException {
        if (find(sku) == null) {
            return response(RESULT_ITEM_UNAVAILABLE);
        }
        if (!paid) {
            return response(RESULT_USER_CANCELED);
        }
        Bundle answer = response(RESULT_OK);
        answer.putString("INAPP_PURCHASE_DATA", purchaseData(packageName, sku, developerPayload));
        return answer;
    }

    private static String purchaseData(String packageName, String sku, String developerPayload) throws JSONException {
        return new JSONObject().put("orderId", packageName + "." + sku).put("packageName", packageName)
                .put("productId", sku).put("developerPayload", developerPayload).toString();
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    private static String[] find(String sku) {
        for (String[] product : CATALOG) {
            if (product[0].equals(sku)) {
                return product;
            }
        }
        return null;
    }
}
