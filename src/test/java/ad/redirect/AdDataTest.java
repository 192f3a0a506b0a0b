package ad.redirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A server ad parsed into the model the store, the rules and the click code read. */
@RunWith(RobolectricTestRunner.class)
public class AdDataTest {

    /** A server ad as the ad server sends it; its id travels under the (emptied) key "". */
    public static JSONObject serverAd(String adId, String creativeId, int version, String offline) throws Exception {
        JSONObject creative = new JSONObject()
                .put("creative_id", creativeId).put("creative_ver", version).put("format_id", 5)
                .put("image_url", "http://127.0.0.1/i.png").put("title", "T").put("cta_text", "Go")
                .put("width", 320).put("height", 50)
                .put("landing", new JSONObject().put("resource_urls", new org.json.JSONArray().put("http://127.0.0.1/r.js")));
        return new JSONObject()
                .put("", adId).put("view_id", "v9").put("action_type", 2).put("ad_type", 1)
                .put("landing_page", " http://127.0.0.1/land?pos=__PLACEMENTID__ ")
                .put("deeplink_url", "app://open")
                .put("creative", creative.toString())
                .put("support_cache", 1).put("modify_time", 77)
                .put("imp_track_urls", new org.json.JSONArray().put("http://127.0.0.1/imp?p=__PLACEMENTID__&v=__VIEWID__"))
                .put("click_track_urls", new org.json.JSONArray().put("http://127.0.0.1/clk"))
                .put("product_info", new JSONObject().put("package_name", "com.example.game").put("name", "Game").toString())
                .put("vast", new JSONObject().put("url", "http://127.0.0.1/vast.xml"))
                .put("reservation_app", new JSONObject().put("app_launch_time", 5).toString())
                .put("video_ext", new JSONObject().put("type", 1).put("tags", new org.json.JSONArray().put("t")))
                .put("offline", new JSONObject(offline));
    }

    @Test
    public void parsesAServerAdAndReadsItBack() throws Exception {
        AdData ad = new AdData(serverAd("a1", "c1", 3,
                "{\"total_show_limit\":5,\"day_show_limit\":2,\"show_interval\":1000,\"total_click_limit\":1,"
                        + "\"imp_urls\":[\"http://127.0.0.1/off?p=__PLACEMENTID__\"]}"));
        ad.setCacheTag("p7");

        assertEquals("a1", ad.getUniqueId());
        assertEquals("c1", ad.getCreativeErrorMessage());
        assertEquals(3, ad.getIndex());
        assertEquals(5, ad.getFormatId());
        assertEquals("Go", ad.getCreative().getCtaText());
        assertEquals(320f, ad.getCreative().getWidth(), 0f);
        assertEquals(Arrays.asList("http://127.0.0.1/r.js"), ad.getCreativeInfo().getTrackingUrls());
        assertEquals("http://127.0.0.1/land?pos=p7", ad.getLandingPage());
        assertEquals("app://open", ad.getDeeplinkUrl());
        assertEquals(Arrays.asList("http://127.0.0.1/imp?p=p7&v=v9"), ad.getImpTrackUrls());
        assertEquals(Arrays.asList("http://127.0.0.1/clk"), ad.getClickTrackUrls());
        assertEquals("com.example.game", ad.getProductInfo().getPackageName());
        assertEquals("Game", ad.getProductName());
        assertEquals("http://127.0.0.1/vast.xml", ad.getErrorText());
        assertNotNull("the reservation is parsed", ad.getReservation());
        assertEquals(1, ad.getVideoExt().getType());
        assertEquals(77, ad.getModifyTime());
        assertTrue(ad.isRenderable());

        AdPolicy policy = ad.getOffline();
        assertEquals(5, policy.getTotalShowLimit());
        assertEquals(2, policy.getDayShowLimit());
        assertEquals(1000L, policy.getShowInterval());
        assertEquals(1, policy.getTotalClickLimit());
        assertEquals(Arrays.asList("http://127.0.0.1/off?p=p7"), ad.getOfflineImpUrls());
        assertTrue(ErrorCodes.isServerErrorAd(ad));
    }

    @Test
    public void offlineWindowDecidesReadyAndExpired() throws Exception {
        long now = System.currentTimeMillis();
        AdData notYet = new AdData(serverAd("a", "c", 1, "{\"start_time\":" + (now + 86_400_000L) + "}"));
        AdData expired = new AdData(serverAd("a", "c", 1, "{\"end_time\":" + (now - 86_400_000L) + "}"));
        AdData open = new AdData(serverAd("a", "c", 1, "{}"));
        assertTrue(notYet.isOfflineReady());
        assertFalse(notYet.isOfflineExpired());
        assertTrue(expired.isOfflineExpired());
        assertFalse(open.isOfflineReady() || open.isOfflineExpired());

        AdData noOffline = new AdData(new JSONObject().put("", "x"));
        assertNull(noOffline.getOffline());
        assertFalse(noOffline.isRenderable());
        noOffline.checkOfflineStatus(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void dayCountOnlyCountsToday() throws Exception {
        AdData ad = new AdData(serverAd("a", "c", 1, "{}"));
        long today = System.currentTimeMillis() / 86_400_000L;
        ad.setCacheKey(today + "_4");
        assertEquals(4, ad.getCacheDayCount());
        ad.setCacheKey((today - 1) + "_4");
        assertEquals(0, ad.getCacheDayCount());
        ad.setCacheKey("junk");
        assertEquals(0, ad.getCacheDayCount());
    }
}
