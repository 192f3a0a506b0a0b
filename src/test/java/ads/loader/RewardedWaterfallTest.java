package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.core.AdError2;
import ad.core.RewardedAd;
import ad.types.AdCallbacks;
import ad.types.BaseAd;
import app.util2.Prefs;
import server.SanServer;

/** Placement loads through the cloud waterfall, the Mads network asking the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class RewardedWaterfallTest {
    private SanServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SanEnv.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void syncConfig(JSONObject... layers) throws Exception {
        JSONArray layerConfig = new JSONArray();
        for (JSONObject layer : layers) layerConfig.put(layer);
        server.setCloudConfig(new JSONObject().put("config_version", "v1").put("update_interval", 3600).put("layer_config", layerConfig.toString()));
        SanEnv.sync();
    }

    private RewardedAd rewarded(String placementId) {
        RewardedAd ad = new RewardedAd(SanEnv.context(), placementId);
        ad.setLoadListener(new AdCallbacks.AdLoadCallback() {
            public void onAdLoaded(BaseAdLoader loader) { events.add("loaded"); }
            public void onAdLoadError(AdError2 error) { events.add("error " + error.getErrorCode()); }
        });
        ad.setAdActionListener(new AdCallbacks.AdActionListener() {
            public void onAdClosed(boolean completed) { events.add("closed"); }
            public void onAdError(AdError2 error) { events.add("show error " + error.getErrorCode()); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdCompleted() { events.add("completed"); }
            public void onAdImpression() { events.add("impression"); }
        });
        return ad;
    }

    private List<String> askedPositions() throws Exception {
        List<String> asked = new ArrayList<>();
        for (String[] request : server.requests()) {
            if (request[0].equals(SanServer.ADS_PATH)) asked.add(request[1]);
        }
        return asked;
    }

    @Test
    public void rewardedAdLoadsFromTheServersAnswerAndShowsOnce() throws Exception {
        syncConfig(SanEnv.layer("rw_main", "101"));
        server.addAd("101", SanEnv.ad("a101"));

        RewardedAd ad = rewarded("rw_main");
        ad.load();
        SanEnv.await(() -> !events.isEmpty());
        assertEquals("[loaded]", events.toString());
        assertTrue(ad.isAdReady());
        assertEquals("101", ad.getCurrentAd().getSpotId());

        ad.show();
        ad.show();
        assertEquals("[loaded, impression, show error " + AdError2.NO_FILL.getErrorCode() + "]", events.toString());
        assertEquals(1, askedPositions().size());
    }

    @Test
    public void aLayerWithoutFillFallsThroughToTheNext() throws Exception {
        syncConfig(SanEnv.layer("rw_fall", "201", "202"));
        server.addAd("202", SanEnv.ad("a202"));

        RewardedAd ad = rewarded("rw_fall");
        ad.load();
        SanEnv.await(() -> !events.isEmpty());
        assertEquals("[loaded]", events.toString());
        assertEquals("202", ad.getCurrentAd().getSpotId());
        assertEquals(2, askedPositions().size());
    }

    @Test
    public void twoItemsFailingTogetherStillLetTheNextLevelStart() throws Exception {
        // 401 and 402 start together and both fail at once (no loader bundled for their network);
        // 403 starts only in a later dispatch pass.
        JSONObject layer = SanEnv.layer("rw_burst", "401", "402", "403").put("delay_time", 60000);
        JSONArray items = layer.getJSONArray("network_config");
        items.getJSONObject(0).put("name", "Unbundled");
        items.getJSONObject(1).put("name", "Unbundled").put("level", 0);
        syncConfig(layer);
        server.addAd("403", SanEnv.ad("a403"));

        RewardedAd ad = rewarded("rw_burst");
        ad.load();
        SanEnv.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !events.isEmpty();
        });
        assertEquals("[loaded]", events.toString());
        assertEquals("403", ad.getCurrentAd().getSpotId());
        assertEquals(1, askedPositions().size());
    }

    @Test
    public void pacingAndLimitsRefuseALoad() throws Exception {
        syncConfig(SanEnv.layer("rw_paced", "301"), SanEnv.layer("rw_capped", "302"));
        Prefs.putString(SanEnv.context(), "AD_C", new JSONArray()
                .put(new JSONObject().put("pid", "rw_paced").put("p_p_l", 600000))
                .put(new JSONObject().put("pid", "rw_capped").put("p_c_l_d", 1)).toString());
        ads.control.AdStatsManager.getInstance(SanEnv.context()).loadControlConfigs(SanEnv.context());

        for (String placement : new String[]{"rw_paced", "rw_capped"}) {
            for (int i = 0; i < 2; i++) {
                int before = events.size();
                rewarded(placement).load();
                SanEnv.await(() -> events.size() > before);
            }
        }
        int noFill = AdError2.NO_FILL.getErrorCode();
        assertEquals("[error " + noFill + ", error " + AdError2.PLACEMENT_TOO_FREQUENT.getErrorCode()
                + ", error " + noFill + ", error " + AdError2.PLACEMENT_TOO_MANY.getErrorCode() + "]", events.toString());
    }
}
