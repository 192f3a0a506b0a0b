/*
 * Wraps the Play Billing client for one Activity and reports results to a BillingListener. The
 * constructor builds the client with this object as its purchase listener and connects at once.
 * querySkuDetails fills a SkuDetails cache that the price getters, the purchase launchers and the
 * subscription checks read. Purchase results from the flow, and those from purchase or history
 * queries, all pass through onPurchasesUpdated into handlePurchase. handlePurchase acknowledges
 * subscription purchases and consumes all others. Work that needs the service goes through
 * executeWhenConnected, which checks the shared connected flag; readiness for launching flows
 * comes from setupResponseCode.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import model.StringPair;
import util.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Starting value of setupResponseCode before any setup callback arrives, so isReady() is false
     * until a setup finishes with OK.
     */
    public static final int UNKNOWN_RESPONSE_CODE = -1;
    private static String TAG = "";
    private static final String RESERVED_STRING;

    /**
     * Cache keyed by SKU string, written only by querySkuDetails responses; every access in this
     * class synchronizes on the map itself.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    /**
     * Gets each purchase whose acknowledge or consume returned OK, and is emptied by each
     * successful query result in handleQueryResult.
     */
    private final Set<Purchase> handledPurchases = new HashSet<Purchase>();

    /**
     * Overwritten by every onBillingSetupFinished, failures included; only OK makes isReady()
     * true.
     */
    private int setupResponseCode = UNKNOWN_RESPONSE_CODE;

    /** A reference to BillingClient **/
    private BillingClient billingClient;

    /**
     * Set on an OK setup and cleared on disconnection; executeWhenConnected uses it to choose
     * between running now and reconnecting first.
     */
    private boolean connected;

    /**
     * Created on the first acknowledgePurchase call; tokens are added and never removed here, so a
     * token is processed at most once for the life of this manager.
     */
    private Set<String> pendingAcknowledgeTokens;

    private Set<String> inAppSkus = new ArraySet<String>();
    /**
     * Filled by querySkuDetails according to the requested type; isSubscription and
     * isSubscriptionPurchase use it as a fallback when a SKU has no cached details.
     */
    private Set<String> subscriptionSkus = new ArraySet<String>();

    private final Activity mActivity;
    private final BillingListener listener;

    static {
        // Both values are computed once, when the class loads.
        TAG = StringDecoder.decode(new byte[]{}, "");
        RESERVED_STRING = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Because the client's listener is this object, every purchase-flow result reaches
     * onPurchasesUpdated. The connection starts during construction, and onBillingReady runs only
     * if that first setup returns OK.
     */
    public BillingManager(Activity activity, BillingListener l) {
        DebugLog.d(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

        this.mActivity = activity;
        this.listener = l;

        this.billingClient = BillingClient.newBuilder(this.mActivity)
                .enablePendingPurchases().setListener(this).build();
        DebugLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // Inside onBillingReady, isReady() still reports the earlier setup code, because
        // setupResponseCode is assigned after this runnable returns. On the first connection that
        // code is UNKNOWN_RESPONSE_CODE, so a launchBillingFlow call made from there returns
        // false.
        startConnection(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onBillingReady();
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public Context getContext() {
        return  this.mActivity;
    }

    /**
     * A synchronous feature check against the client: true only for OK, and any other code is
     * logged before false is returned.
     */
    public boolean isSubscriptionSupported() {
        BillingResult response = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));

        if (response.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + response.getResponseCode());
        }
        return response.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Based only on the last setup result, not on connected, so it keeps returning true after a
     * disconnection until a new setup reports another code.
     */
    boolean isReady() {
        return setupResponseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Cached details decide through their type. Without them, the SKU counts as a subscription if
     * querySkuDetails ever recorded it under a non-in-app type or it starts with the fixed prefix.
     * For example, a SKU that was requested as a subscription but not returned still counts as
     * one.
     */
    public boolean isSubscription(final String sku) {

        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).getType(), StringDecoder.decode(new byte[]{}, ""));
            } else {
                return subscriptionSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * The connection is ended and the client dropped only while the client reports ready;
     * otherwise the client reference is kept.
     */
    public void destroy() {
        DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Returns "" both for an uncached SKU and for a null cached entry.
     */
    public String getSkuPrice(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) return details.getPrice();
            }
            return "";
        }
    }

    public String getSkuDescription(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) return details.je();
            }
            return "";
        }
    }

    public SkuDetails getSkuDetails(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return skuDetailsMap.get(sku);
            }
            return null;
        }
    }

    /**
     * Returns 0 when no details are cached for the SKU.
     */
    public long getSkuPriceAmountMicros(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) return details.ja();
            }
            return 0;
        }
    }

    public String getSkuPriceCurrency(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) return details.jf();
            }
            return "";
        }
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult result,
                           @Nullable List<Purchase> purchases) {
        // The listener gets the raw response code first on every call, including the OK results
        // that handleQueryResult builds itself.
        final int responseCode = result.getResponseCode();
        listener.onPurchaseResponse(responseCode);
        // An OK result with a null list does nothing past the listener call.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
            // User cancellation is the only case that shows a toast; other failures are only
            // logged with their code and debug message.
            Toast.makeText(mActivity, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } else {
            DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + responseCode + result.getDebugMessage());
        }
    }

    public boolean purchaseSku(final String sku) {
        // Empty ids make launchBillingFlow build parameters with only the SkuDetails.
        return purchaseSkuWithParams(sku, "", "");
    }

    /**
     * Returns false when the SKU has no cached details. The flow launch happens while holding the
     * cache lock. userId and oldSkus become launchBillingFlow's two identifier arguments.
     */
    public boolean purchaseSkuWithParams(final String sku,
                                                  final String userId,
                                                  final String oldSkus) {
        synchronized (skuDetailsMap) {
            if (!skuDetailsMap.containsKey(sku)) {
                return false;
            }

            return launchBillingFlow(skuDetailsMap.get(sku), userId, oldSkus);
        }
    }

    /**
     * No cache check here: the caller's SkuDetails goes straight to launchBillingFlow.
     */
    public boolean purchaseSkuDetails(final SkuDetails skuDetails) {
        return launchBillingFlow(skuDetails, "", "");
    }

    /**
     * true means only that the launch call returned OK; the outcome of the purchase arrives later
     * in onPurchasesUpdated.
     */
    public boolean launchBillingFlow(SkuDetails skuDetails,
                                              String obfuscatedAccountId,
                                              String obfuscatedProfileId) {
        if (!isReady()) {
            return false;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + obfuscatedAccountId
                + StringDecoder.decode(new byte[]{}, "") + obfuscatedProfileId);

        BillingFlowParams purchaseParams;
        // Both ids must be non-empty to be attached; with account "a" and profile "" this branch
        // runs and neither id is sent.
        if (TextUtils.isEmpty(obfuscatedAccountId) || TextUtils.isEmpty(obfuscatedProfileId)) {
            purchaseParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
        } else {
            purchaseParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .cu(obfuscatedAccountId)
                    .cv(obfuscatedProfileId)
                    .build();
        }

        return billingClient.launchBillingFlow(mActivity, purchaseParams).getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Query Google Play Billing for existing purchases and notify the listener
     */
    public void queryPurchasesAsync() {
        // executeWhenConnected runs this body at once on the calling thread when connected;
        // otherwise it runs inside the setup callback after an OK reconnect.
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                long t = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - t) + StringDecoder.decode(new byte[]{}, ""));
                // Subscription purchases are appended to the first result's own list, so the
                // merged result keeps the first query's response code. If the first query fails
                // and the second succeeds, handleQueryResult still sees the failure and handles
                // neither set.
                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                    DebugLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - t) + StringDecoder.decode(new byte[]{}, ""));

                    DebugLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + subscriptionResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + subscriptionResult.getPurchasesList().size());
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        purchasesResult.getPurchasesList().addAll(
                                subscriptionResult.getPurchasesList());
                    } else {
                        DebugLog.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    }
                } else {
                    // Without subscription support, only the code is logged; the first result goes
                    // on to handleQueryResult either way.
                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        DebugLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    } else {
                        DebugLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode());
                    }
                }

                handleQueryResult(purchasesResult);
            }
        });
    }

    public void queryPurchaseHistory(final String skuType) {
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                // For this one type, an unsupported feature ends the query silently with no
                // callback.
                if (skuType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    if (!isSubscriptionSupported()) return;
                }
                billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                    @Override public void onPurchaseHistoryResponse(BillingResult billingResult,
                                                                   List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                        // Exceptions from building Purchase objects or from handling them are
                        // printed and swallowed, so no listener call follows for that query.
                        try {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                List<Purchase> purchases = new ArrayList<>();
                                for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
                                    // Each history record becomes a Purchase, so history entries
                                    // take the same handlePurchase path as live purchases.
                                    purchases.add(new Purchase(record.iS(), record.getSignature()));
                                }
                                Purchase.PurchasesResult mQueryResult = new Purchase.PurchasesResult(billingResult, purchases);
                                DebugLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + billingResult + StringDecoder.decode(new byte[]{}, "") +
                                        mQueryResult.getPurchasesList());
                                handleQueryResult(mQueryResult);
                            } else {
                                Log.d(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""), billingResult.getResponseCode(),
                                        billingResult.getDebugMessage()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Start a connection to Google Play Billing
     * @param onSuccess If successfully connected, run this
     */
    public void startConnection(final Runnable onSuccess) {
        // Each call registers a new state listener. A non-OK setup leaves connected unchanged and
        // never runs onSuccess, so work queued by executeWhenConnected is dropped with no retry.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + responseCode);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true;

                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                }
                setupResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared; setupResponseCode keeps its last value.
                connected = false;
            }
        });
    }

    /**
     * Returns UNKNOWN_RESPONSE_CODE until the first setup callback.
     */
    public int getSetupResponseCode() {
        return this.setupResponseCode;
    }

    /**
     * Consumes the purchase with the given token, at most once per token.
     * @param token purchase token
     */
    public void acknowledgePurchase(final String token, final String sku) {
        // The token is recorded before any connection attempt. Calling twice with "t1" logs and
        // returns on the second call, even if the first consume never ran because the reconnect
        // failed. The work done is a consume, not an acknowledge.
        if (pendingAcknowledgeTokens == null) {
            pendingAcknowledgeTokens = new HashSet<String>();
        } else if (pendingAcknowledgeTokens.contains(token)) {
            DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        pendingAcknowledgeTokens.add(token);

        final ConsumeResponseListener consumeListener =
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult,
                                                   String purchaseToken) {
                        // Reports the token given back by the library together with its response
                        // code.
                        listener.onConsumeResponse(purchaseToken, billingResult.getResponseCode());
                    }
                };

        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder acknowledgeParams = ConsumeParams.newBuilder();
                acknowledgeParams.setPurchaseToken(token);
                billingClient.consumeAsync(acknowledgeParams.build(), consumeListener);
            }
        });
    }

    private void handlePurchase(Purchase purchase) {
        StringPair source = new StringPair();
        source.value = AppState.statusMessage;
        if (purchase.getSkus() != null && !purchase.getSkus().isEmpty() ) {
            source.key = purchase.getSkus().get(0);
        }
        DebugLog.d(TAG, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.iU(), purchase.iP(), purchase.iS()));
        // Purchases in any other state, such as pending ones, are neither acknowledged nor
        // consumed.
        if (purchase.iP() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // Subscriptions are acknowledged so they stay owned; every other purchase is consumed so
        // it can be bought again.
        if (isSubscriptionPurchase(purchase)) {
            AcknowledgePurchaseParams acknowledge =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledge, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Only OK results are recorded and reported as completed; onPurchaseResult
                        // below fires for both success and failure.
                        handledPurchases.add(purchase);
                        if (listener != null) {
                            listener.onPurchaseCompleted(purchase);
                        }
                        DebugLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.iS());
                    }
                    if (listener != null) {
                        listener.onPurchaseResult(billingResult, purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        } else {
            ConsumeParams acknowledge =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.consumeAsync(acknowledge, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult,
                                               String outToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        handledPurchases.add(purchase);

                        if (listener != null) {
                            listener.onPurchaseCompleted(purchase);
                        }
                        DebugLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.iS());
                    }
                    if (listener != null) {
                        listener.onPurchaseResult(billingResult, purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        }
        // Logged right after the asynchronous request is issued, before its result arrives.
        DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.iV());
    }

    /**
     * Applies the same rule as isSubscription to the first SKU. A purchase with no SKUs counts as
     * not a subscription and so is consumed.
     */
    public boolean isSubscriptionPurchase(Purchase purchase) {
        synchronized (skuDetailsMap) {
            ArrayList<String> productIds = purchase.getSkus();
            if (productIds.isEmpty()) return false;
            String sku = productIds.get(0);
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).getType(),
                        StringDecoder.decode(new byte[]{}, ""));
            } else {
                // Details not loaded yet: fall back to the known subscription SKUs and prefix
                return subscriptionSkus.contains(sku)
                        || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * Execute a task after a connection is successfully made
     * @param runnable the Runnable to execute
     */
    private void executeWhenConnected(final Runnable runnable) {
        // Runs synchronously on the caller's thread when connected; otherwise the runnable waits
        // for the setup callback and runs only on OK.
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * The SKUs are recorded before the query is made. Any type other than the checked in-app
     * string lands in subscriptionSkus. The cache changes only for an OK response with a non-null
     * list, and an entry is overwritten when its SKU is already present.
     */
    public void querySkuDetails(final String skuType,
                                final List<String> skuList,
                                final SkuDetailsResponseListener callback) {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            inAppSkus.addAll(skuList);
        } else {
            subscriptionSkus.addAll(skuList);
        }

        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(skuType);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            synchronized (skuDetailsMap) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    DebugLog.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + skuDetails);
                                    skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                                }
                            }
                        }
                        // The caller's callback runs for every response, including failures and a
                        // null list.
                        callback.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * A null client or a non-OK code is only logged. Otherwise handledPurchases is cleared and a
     * fresh OK result with no debug message is fed to onPurchasesUpdated. The listener therefore
     * gets onPurchaseResponse(OK), and an empty list leads to nothing more.
     */
    private void handleQueryResult(Purchase.PurchasesResult result) {
        if (billingClient != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, ""));
            handledPurchases.clear();
            BillingResult.Builder builder = BillingResult.newBuilder();
            builder.setResponseCode(BillingClient.BillingResponseCode.OK);
            BillingResult resp = builder.build();
            onPurchasesUpdated(resp, result.getPurchasesList());
        } else {
            DebugLog.d(TAG, StringDecoder.decode(new byte[]{}, "") + result.getResponseCode() + StringDecoder.decode(new byte[]{}, ""));

        }
    }

    public interface SetupListener {
        /**
         * Takes the failed setup's response code; BillingManager itself accepts only a
         * BillingListener.
         */
        void onSetupFailed(int responseCode);
    }

    /**
     * Callback interface
     */
    public interface BillingListener {
        /**
         * Fired only by the connection started in the constructor; reconnects made through
         * executeWhenConnected run other runnables instead.
         */
        void onBillingReady();
        /**
         * Fired after an acknowledge or consume returns OK for a purchase.
         */
        void onPurchaseCompleted(Purchase purchase);
        /**
         * Fired at the start of every onPurchasesUpdated call, with the code it received.
         */
        void onPurchaseResponse(int billingResponseCode);
        /**
         * Fired after each acknowledge or consume result, success or not; the third argument is a
         * fixed string chosen by the branch taken.
         */
        void onPurchaseResult(BillingResult responseCode,
                              Purchase purchase,
                              String reason);
        /**
         * Fired only by consumes started through acknowledgePurchase, not by those in
         * handlePurchase.
         */
        void onConsumeResponse(String purchaseToken, int billingResponseCode);
    }

}
