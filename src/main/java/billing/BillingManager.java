package billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The billing calls of DorlebexSDK: one app.billing.BillingManager for the game's activity, whose
 * events are handed on to the BillingCallback given in attach.
 */
public final class BillingManager {
    private static app.billing.BillingManager manager;
    private static BillingCallback callback;

    private static final app.billing.BillingManager.BillingListener LISTENER = new app.billing.BillingManager.BillingListener() {
        @Override
        public void onBillingReady() {
        }

        @Override
        public void onPurchaseCompleted(Purchase purchase) {
            if (callback == null) return;
            List<String> skus = purchase.getSkus();
            String sku = skus.isEmpty() ? "" : skus.get(0);
            if (manager != null && manager.isSubscription(sku)) {
                callback.onSubsBuy(purchase.iS());
            } else {
                callback.onIapBuy(purchase.iS(), sku);
            }
        }

        @Override
        public void onPurchaseResponse(int billingResponseCode) {
            if (callback != null) callback.onBuyResult(billingResponseCode);
        }

        @Override
        public void onPurchaseResult(BillingResult responseCode, Purchase purchase, String reason) {
            if (callback != null) callback.onPurchase(responseCode, purchase, reason);
        }

        @Override
        public void onConsumeResponse(String purchaseToken, int billingResponseCode) {
        }
    };

    private BillingManager() {
    }

    public static void attach(Activity activity, BillingCallback billingCallback) {
        callback = billingCallback;
        if (manager == null) {
            manager = new app.billing.BillingManager(activity, LISTENER);
        }
    }

    /** Purchases made while the game was away (or not yet handed on) are handled again. */
    public static void onResume(Activity activity) {
        if (manager != null) manager.queryPurchasesAsync();
    }

    public static void release(Activity activity) {
        if (manager != null) {
            manager.destroy();
            manager = null;
        }
    }

    /** The player is known now: purchases still owned are handed on. */
    public static void onLogin(String userId) {
        if (manager != null) manager.queryPurchasesAsync();
    }

    public static void requestPurchaseHistory() {
        if (manager == null) return;
        manager.queryPurchaseHistory(BillingClient.SkuType.INAPP);
        manager.queryPurchaseHistory(BillingClient.SkuType.SUBS);
    }

    /** skuTypes[i] is the type of productIds[i]; a missing one is an in-app product. */
    public static void requestProductInfos(String[] productIds, String[] skuTypes) {
        if (manager == null || productIds == null) return;
        Map<String, List<String>> byType = new LinkedHashMap<>();
        for (int i = 0; i < productIds.length; i++) {
            String type = skuTypes != null && i < skuTypes.length && !TextUtils.isEmpty(skuTypes[i])
                    ? skuTypes[i] : BillingClient.SkuType.INAPP;
            byType.computeIfAbsent(type, t -> new ArrayList<>()).add(productIds[i]);
        }
        final int[] waiting = {byType.size()};
        for (Map.Entry<String, List<String>> query : byType.entrySet()) {
            manager.querySkuDetails(query.getKey(), query.getValue(), (result, details) -> {
                if (--waiting[0] == 0 && callback != null) callback.onBuyInfoFinished();
            });
        }
    }

    public static boolean isSuccess() {
        return manager != null && manager.getSetupResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public static void startFlow(String productId) {
        if (manager != null) manager.purchaseSku(productId);
    }

    /** Unity's (id, tagData, goodsType) in the same order: product, obfuscated account id, obfuscated profile id. */
    public static void startFlowWith(String productId, String purchaseId, String accountId) {
        if (manager != null) manager.purchaseSkuWithParams(productId, purchaseId, accountId);
    }

    public static String getProductPrice(String productId) {
        return manager == null ? "" : manager.getSkuPrice(productId);
    }

    public static String getProductBeforePrice(String productId) {
        SkuDetails details = manager == null ? null : manager.getSkuDetails(productId);
        return details == null ? "" : details.getOriginalPrice();
    }

    public static long getPriceMicros(String productId) {
        return manager == null ? 0 : manager.getSkuPriceAmountMicros(productId);
    }

    public static String getPriceCurrencyCode(String productId) {
        return manager == null ? "" : manager.getSkuPriceCurrency(productId);
    }
}
