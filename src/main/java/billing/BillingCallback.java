package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/** Billing events as DorlebexSDK takes them from the BillingManager facade. */
public interface BillingCallback {
    /** The product query asked for by requestProductInfos has been answered. */
    void onBuyInfoFinished();

    void onSubsBuy(String receipt);

    void onIapBuy(String receipt, String productSku);

    /** The response code of a purchase flow or purchase query. */
    void onBuyResult(int status);

    void onPurchase(BillingResult billingResult, Purchase validated, String productType);
}
