package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.core.AdInstance;
import ad.redirect.AdData;
import ad.redirect.AdDataTest;
import ad.redirect.AdRotator;
import ad.redirect.FetchMode;
import ads.cache.MadsDataHelper;
import ads.loader.SanEnv;
import app.util2.AppStore;
import com.brivatix.mads.banner.AdNetworkManager;
import server.SanServer;

/** The local ad store mads_ad.db: ads with their counters, offline urls and play queues, fed by the ad server's answers. */
@RunWith(RobolectricTestRunner.class)
public class MadsDatabaseTest {
    private MadsDatabase db;

    @Before
    public void setUp() {
        AppStore.init(RuntimeEnvironment.getApplication());
        db = MadsDatabase.getInstance();
    }

    @After
    public void tearDown() {
        db.close();
        AppStore.getAppContext().deleteDatabase("mads_ad.db");
    }

    private static Pair<AdData, String> ad(String pos, String adId, String cid, int version) throws Exception {
        JSONObject json = AdDataTest.serverAd(adId, cid, version, "{}");
        AdData data = new AdData(json, true, true);
        data.setCacheTag(pos);
        return new Pair<>(data, json.toString());
    }

    private AdData stored(String pos, String adId) {
        for (AdData a : db.listNativeAds(pos)) {
            if (a.getUniqueId().equals(adId)) return a;
        }
        return null;
    }

    @Test
    public void storesCountsAndDeletesAds() throws Exception {
        assertTrue(db.insertOrUpdateNativeAds(Arrays.asList(ad("p1", "a1", "c1", 1), ad("p1", "a2", "c2", 1),
                ad("p2", "a1", "c1", 1))));
        assertEquals(2, db.listNativeAds("p1").size());
        assertEquals(Arrays.asList("p1", "p2"), db.listRelevantPosIds("a1"));

        AdData a1 = stored("p1", "a1");
        assertEquals("p1", a1.getCacheTag());
        assertEquals(0, a1.getWidth());
        long today = System.currentTimeMillis() / 86_400_000L;
        a1.setCacheKey(today + "_2");
        db.updateShowCount(a1);
        db.updateShowCount(a1);
        db.updateAdStatus(a1);
        AdData again = stored("p1", "a1");
        assertEquals(2, again.getWidth());
        assertEquals(1, again.getHeight());
        assertEquals(2, again.getCacheDayCount());
        assertTrue(again.getRequestTime() > 0);
        assertEquals("the same ad in another placement keeps its own counts", 0, stored("p2", "a1").getWidth());

        assertFalse("an ad that is not newer is kept as stored", db.insertOrUpdateNativeAds(
                Collections.singletonList(ad("p1", "a1", "c1", 1))));
        assertTrue("a newer creative replaces it", db.insertOrUpdateNativeAds(
                Collections.singletonList(ad("p1", "a1", "c1", 2))));
        assertEquals(2, stored("p1", "a1").getIndex());
        assertEquals(2, stored("p1", "a1").getWidth());

        db.removeAdsForPosition(Collections.singletonList("p2"), "a1");
        assertNull(stored("p2", "a1"));
        db.insertAdsFromJson(new JSONArray().put(new JSONObject().put("ad_id", "a2").put("cid", "c2")));
        assertNull(stored("p1", "a2"));
        assertEquals(1, db.removeAdByPosId("a1"));
        assertTrue(db.getAllAds().isEmpty());
    }

    @Test
    public void keepsOfflineUrlsAndPlayQueues() throws Exception {
        AdData a = ad("p1", "7", "c1", 1).first;
        assertTrue(db.insertTrackUrls(a, Arrays.asList("http://127.0.0.1/x", "http://127.0.0.1/y")));
        assertEquals(2, db.listValidTrackUrls(7).size());
        db.removeValidTrackUrls(Collections.singletonList("c1"));
        assertTrue(db.listValidTrackUrls(7).isEmpty());

        AdRotator queue = new AdRotator();
        queue.setErrorMessage("p1");
        queue.setJsonData("[{},{}]");
        queue.setCurrentAd("a1");
        queue.setCurrentTitle("c1");
        assertTrue(db.insertOrUpdateCacheAds(Collections.singletonList(queue)));
        queue.setIndex(1);
        db.replaceCacheAd("p1", queue);
        AdRotator read = db.findCacheAd("p1");
        assertEquals(1, read.getIndex());
        assertEquals("a1", read.getCurrentAd());
        assertEquals("c1", read.getCurrentTitle());
        db.replaceCacheAd("p1", null);
        assertNull(db.findCacheAd("p1"));
    }

    @Test
    public void theCacheableAdsOfAnAdAnswerAreStoredWhereItArrives() throws Exception {
        SanServer server = SanEnv.start();
        try {
            server.addAd("p5", AdDataTest.serverAd("a5", "c5", 1, "{}"));
            new AdNetworkManager(SanEnv.context(), new AdInstance("banner", "p5", "r-5")).load();
            SanEnv.await(() -> stored("p5", "a5") != null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAdAnsweredWithoutPositionIdsKeepsItsOtherPositions() throws Exception {
        db.insertOrUpdateNativeAds(Arrays.asList(ad("p1", "a2", "c2", 1), ad("p2", "a2", "c2", 1)));
        JSONArray ads = new JSONArray()
                .put(AdDataTest.serverAd("a1", "c1", 1, "{}").put("pos_ids", new JSONArray().put("p1")))
                .put(AdDataTest.serverAd("a2", "c2", 1, "{}").put("ad_id", "a2"));
        JSONObject answer = new JSONObject().put("placements",
                new JSONArray().put(new JSONObject().put("pos_id", "p1").put("ads", ads)));
        AtomicBoolean done = new AtomicBoolean();
        MadsDataHelper.handleResponseAds(null, answer, FetchMode.NORMAL, "", false, ids -> done.set(true));
        SanEnv.await(done::get);
        assertEquals(Arrays.asList("p1", "p2"), db.listRelevantPosIds("a2"));
    }
}
