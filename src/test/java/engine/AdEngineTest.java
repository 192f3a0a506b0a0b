package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ad.redirect.AdData;
import ads.core2.CloudConfigStore;
import app.util2.AppStore;
import app.util2.Prefs;

/** The stored ads a placement may show (limits, interval, expiry) and the one it shows first. */
@RunWith(RobolectricTestRunner.class)
public class AdEngineTest {
    private MadsDatabase db;

    @Before
    public void setUp() {
        AppStore.init(RuntimeEnvironment.getApplication());
        Prefs.setDelegate(new CloudConfigStore());
        db = MadsDatabase.getInstance();
    }

    @After
    public void tearDown() {
        db.close();
        AppStore.getAppContext().deleteDatabase("mads_ad.db");
    }

    /** A stored native ad of placement p with no resource to fetch and the given offline policy. */
    private AdData store(String adId, String offline) throws Exception {
        JSONObject json = new JSONObject().put("", adId).put("ad_type", 1).put("action_type", 2)
                .put("support_cache", 1)
                .put("creative", new JSONObject().put("creative_id", "c" + adId).put("format_id", 1).put("title", "T").toString())
                .put("offline", new JSONObject(offline));
        AdData ad = new AdData(json, true, true);
        ad.setCacheTag("p");
        db.insertOrUpdateNativeAds(Arrays.asList(new Pair<>(ad, json.toString())));
        for (AdData stored : db.listNativeAds("p")) {
            if (stored.getUniqueId().equals(adId)) return stored;
        }
        throw new AssertionError("not stored: " + adId);
    }

    private Pair<Integer, AdData> pick() {
        return AdEngine.getInstance().pickAdForPlacement("p", "req", "src");
    }

    @Test
    public void showLimitsIntervalAndExpiryRefuseAnAd() throws Exception {
        long now = System.currentTimeMillis();
        AdData shown = store("a", "{\"total_show_limit\":2}");
        db.updateShowCount(shown);
        assertEquals("a", pick().second.getUniqueId());
        db.updateShowCount(shown);
        assertNull("shown as often as allowed", pick().second);
        db.removeAdByPosId("a");

        AdData today = store("b", "{\"day_show_limit\":1}");
        today.setCacheKey((now / 86_400_000L - 1) + "_1");
        db.updateShowCount(today);
        assertEquals("yesterday's shows do not count", "b", pick().second.getUniqueId());
        today.setCacheKey(now / 86_400_000L + "_1");
        db.updateShowCount(today);
        assertNull("shown as often as allowed today", pick().second);
        db.removeAdByPosId("b");

        AdData recent = store("c", "{\"show_interval\":600000}");
        db.updateShowCount(recent);
        assertNull("shown less than the interval ago", pick().second);
        db.removeAdByPosId("c");

        AdData clicked = store("e", "{\"total_click_limit\":1}");
        db.updateAdStatus(clicked);
        assertNull("clicked as often as allowed", pick().second);
        db.removeAdByPosId("e");

        store("d", "{\"end_time\":" + (now - 1000) + "}");
        assertNull(pick().second);
        assertEquals("an expired ad is removed from the store", 0, db.listNativeAds("p").size());
    }

    @Test
    public void theAdShownLeastIsPickedFirst() throws Exception {
        AdData often = store("a", "{}");
        AdData other = store("b", "{}");
        db.updateShowCount(often);
        assertEquals("b", pick().second.getUniqueId());
        db.updateShowCount(other);
        db.updateShowCount(other);
        assertEquals("a", pick().second.getUniqueId());
    }
}
