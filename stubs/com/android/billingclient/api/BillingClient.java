// Stand-in for the Google Play Billing client (com.android.billingclient:billing 4.x): billing is not rebuilt; it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Answers from StandInStore, on the main thread as the real client does; reaches no store or server. */
public final class BillingClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(!ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : "subscriptions".equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener callback) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : StandInStore.PRODUCTS.values()) {
            if (params.getSkusList().contains(details.getSku()) && details.getType().equals(params.getSkuType())) {
                found.add(details);
            }
        }
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(() -> callback.onSkuDetailsResponse(result(code), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.getSkuDetails();
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (details == null || !StandInStore.PRODUCTS.containsKey(details.getSku())) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        if (StandInStore.takeBuyNext()) {
            final Purchase bought = purchase(StandInStore.buy(details, params.getAccountId(), params.getProfileId()));
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(bought)));
        } else {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (JSONObject owned : StandInStore.OWNED.values()) {
            if (ready && skuType.equals(owned.optString("type"))) {
                found.add(purchase(owned));
            }
        }
        return new Purchase.PurchasesResult(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), found);
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener callback) {
        final List<PurchaseHistoryRecord> found = new ArrayList<>();
        for (JSONObject bought : StandInStore.HISTORY) {
            if (ready && skuType.equals(bought.optString("type"))) {
                found.add(new PurchaseHistoryRecord(bought.toString(), ""));
            }
        }
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(() -> callback.onPurchaseHistoryResponse(result(code), found));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener callback) {
        final String token = params.getPurchaseToken();
        final boolean owned = ready && StandInStore.OWNED.remove(token) != null;
        if (owned) {
            StandInStore.CONSUMED.add(token);
        }
        main.post(() -> callback.onConsumeResponse(result(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener callback) {
        String token = params.getPurchaseToken();
        JSONObject owned = ready ? StandInStore.OWNED.get(token) : null;
        if (owned != null) {
            try {
                owned.put("acknowledged", true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final int code = owned != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> callback.onAcknowledgePurchaseResponse(result(code)));
    }

    private static Purchase purchase(JSONObject json) {
        try {
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }
}
