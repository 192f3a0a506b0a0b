// Stand-in for the Google Play store behind the Play Billing client stand-in: it holds only what a test's own call puts in it and grants no purchase by itself.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInStore {
    static final Map<String, SkuDetails> PRODUCTS = new LinkedHashMap<>();
    /** Purchases bought and not yet consumed, by purchase token. */
    static final Map<String, JSONObject> OWNED = new LinkedHashMap<>();
    static final List<JSONObject> HISTORY = new ArrayList<>();
    /** Purchase tokens in the order the client consumed them. */
    public static final List<String> CONSUMED = new ArrayList<>();
    private static boolean buyNext;
    private static int orders;

    private StandInStore() {
    }

    public static void addProduct(String sku, String type, String price, String originalPrice, long priceMicros, String currency) {
        PRODUCTS.put(sku, new SkuDetails(sku, type, price, originalPrice, priceMicros, currency, sku));
    }

    /** The next billing flow ends bought; without this call every flow ends cancelled by the user. */
    public static void buyNextFlow() {
        buyNext = true;
    }

    /** A purchase of a product added before, bought earlier and not yet consumed or acknowledged; returns its token. */
    public static String addOwned(String sku) {
        return buy(PRODUCTS.get(sku), "", "").optString("purchaseToken");
    }

    public static void reset() {
        PRODUCTS.clear();
        OWNED.clear();
        HISTORY.clear();
        CONSUMED.clear();
        buyNext = false;
    }

    static boolean takeBuyNext() {
        boolean bought = buyNext;
        buyNext = false;
        return bought;
    }

    static JSONObject buy(SkuDetails details, String accountId, String profileId) {
        orders++;
        try {
            JSONObject purchase = new JSONObject()
                    .put("orderId", "GPA.STANDIN-" + orders)
                    .put("productIds", new JSONArray().put(details.getSku()))
                    .put("type", details.getType())
                    .put("purchaseToken", "standin-token-" + orders)
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("acknowledged", false)
                    .put("autoRenewing", BillingClient.SkuType.SUBS.equals(details.getType()))
                    .put("obfuscatedAccountId", accountId)
                    .put("obfuscatedProfileId", profileId);
            OWNED.put(purchase.getString("purchaseToken"), purchase);
            HISTORY.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
