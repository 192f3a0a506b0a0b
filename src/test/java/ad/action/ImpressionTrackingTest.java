package ad.action;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ad.data.AdRequestState;
import ad.redirect.AdData;
import ads.loader.SanEnv;
import engine.MadsDatabase;
import server.SanServer;

/** The impression of a Mads ad: pinged and counted for the day once, a failed ping retried, then kept. */
@RunWith(RobolectricTestRunner.class)
public class ImpressionTrackingTest {
    private SanServer server;

    @Before
    public void setUp() throws Exception {
        server = SanEnv.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AdData ad(String id, String impUrl, JSONObject offline) throws Exception {
        JSONObject json = new JSONObject().put("", id).put("action_type", 1)
                .put("creative", new JSONObject().put("creative_id", "c" + id).toString())
                .put("imp_track_urls", new JSONArray().put(impUrl));
        if (offline != null) {
            json.put("is_offline", 1).put("offline", offline);
        }
        return new AdData(json);
    }

    private long pings(String path) {
        return server.requests().stream().filter(r -> path.equals(r[0])).count();
    }

    @Test
    public void anImpressionIsPingedAndCountedOnceADay() throws Exception {
        long today = System.currentTimeMillis() / 86400000L;
        AdData ad = ad("41", server.url(SanServer.CPI_PATH), null);
        ImpressionUtils.reportDefaultShow(ad);
        ImpressionUtils.reportDefaultShow(ad);
        SanEnv.await(() -> pings(SanServer.CPI_PATH) > 0);
        Thread.sleep(300);
        assertEquals(1, pings(SanServer.CPI_PATH));
        assertEquals(today + "_1", ad.getCacheKey());

        AdData yesterdays = ad("43", server.url(SanServer.CPI_PATH), null);
        yesterdays.setCacheKey((today - 1) + "_5");
        ImpressionUtils.reportDefaultShow(yesterdays);
        assertEquals("a new day counts from 1", today + "_1", yesterdays.getCacheKey());
    }

    @Test
    public void aFailedPingIsRetriedThenTheOfflineUrlsAreKept() throws Exception {
        String kept = server.url("/offline/42");
        AdData ad = ad("42", server.url("/imp/42"),
                new JSONObject().put("imp_urls", new JSONArray().put(kept)));
        ImpressionUtils.reportDefaultShow(ad);
        SanEnv.await(() -> !MadsDatabase.getInstance().listValidTrackUrls(42).isEmpty());
        assertEquals("two tries", 2, pings("/imp/42"));
        List<AdRequestState> stored = MadsDatabase.getInstance().listValidTrackUrls(42);
        assertEquals(1, stored.size());
        assertEquals(kept, stored.get(0).getUrls().get(0));
    }
}
