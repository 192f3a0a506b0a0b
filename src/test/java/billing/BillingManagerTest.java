package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Play Billing through the facade, called as DorlebexSDK calls it; the store stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final List<String> events = new ArrayList<>();
    private final List<String> receipts = new ArrayList<>();

    private final BillingCallback callback = new BillingCallback() {
        @Override public void onBuyInfoFinished() { events.add("info"); }
        @Override public void onSubsBuy(String receipt) { events.add("subs"); receipts.add(receipt); }
        @Override public void onIapBuy(String receipt, String productSku) { events.add("iap " + productSku); receipts.add(receipt); }
        @Override public void onBuyResult(int status) { events.add("result " + status); }
        @Override public void onPurchase(BillingResult result, Purchase validated, String type) {
            events.add("purchase " + result.getResponseCode());
        }
    };

    @Before
    public void attach() {
        StandInStore.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager.attach(activity, callback);
        assertFalse(BillingManager.isSuccess());
        idle();
        assertTrue(BillingManager.isSuccess());
    }

    @After
    public void release() {
        BillingManager.release(null);
        assertFalse(BillingManager.isSuccess());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void queryCoins() {
        StandInStore.addProduct("coins", BillingClient.SkuType.INAPP, "$0.99", "$1.99", 990_000L, "USD");
        BillingManager.requestProductInfos(new String[]{"coins"}, null);
        idle();
        events.clear();
    }

    @Test
    public void productQueryWithAnEmptyStoreFinishesWithoutPrices() {
        BillingManager.requestProductInfos(new String[]{"coins"}, new String[]{""});
        idle();
        assertEquals(List.of("info"), events);
        assertEquals("", BillingManager.getProductPrice("coins"));
        assertEquals(0L, BillingManager.getPriceMicros("coins"));
    }

    @Test
    public void productQueryAsksEachTypeAndFinishesOnceAllAnswered() {
        StandInStore.addProduct("coins", BillingClient.SkuType.INAPP, "$0.99", "$1.99", 990_000L, "USD");
        StandInStore.addProduct("vip", BillingClient.SkuType.SUBS, "€4.99", "€9.99", 4_990_000L, "EUR");
        BillingManager.requestProductInfos(new String[]{"coins", "vip"}, new String[]{"", BillingClient.SkuType.SUBS});
        idle();
        assertEquals(List.of("info"), events);
        assertEquals("$0.99", BillingManager.getProductPrice("coins"));
        assertEquals("$1.99", BillingManager.getProductBeforePrice("coins"));
        assertEquals(4_990_000L, BillingManager.getPriceMicros("vip"));
        assertEquals("EUR", BillingManager.getPriceCurrencyCode("vip"));
    }

    @Test
    public void cancelledFlowReportsTheCodeAndGrantsNothing() {
        queryCoins();
        BillingManager.startFlow("coins");
        idle();
        assertEquals(List.of("result " + BillingClient.BillingResponseCode.USER_CANCELED), events);
        assertTrue(StandInStore.CONSUMED.isEmpty());
    }

    @Test
    public void boughtFlowIsConsumedAndHandedOnOnceInUnityOrder() throws Exception {
        queryCoins();
        StandInStore.buyNextFlow();
        BillingManager.startFlowWith("coins", "tag-data", "goods-type");
        idle();
        assertEquals(List.of("result 0", "iap coins", "purchase 0"), events);
        assertEquals(1, StandInStore.CONSUMED.size());
        assertEquals(1, receipts.size());
        JSONObject receipt = new JSONObject(receipts.get(0));
        assertEquals(StandInStore.CONSUMED.get(0), receipt.getString("purchaseToken"));
        assertEquals("tag-data", receipt.getString("obfuscatedAccountId"));
        assertEquals("goods-type", receipt.getString("obfuscatedProfileId"));
    }

    @Test
    public void purchaseHistoryHandsOnAnOwnedPurchaseOnce() {
        queryCoins();
        String token = StandInStore.addOwned("coins");
        BillingManager.requestPurchaseHistory();
        idle();
        BillingManager.requestPurchaseHistory();
        idle();
        assertEquals(List.of(token), StandInStore.CONSUMED);
        assertEquals(1, events.stream().filter("iap coins"::equals).count());
    }
}
