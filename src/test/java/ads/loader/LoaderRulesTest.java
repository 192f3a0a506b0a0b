package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ad.config.AdUrlConfig;
import ad.core.AdFormat;
import ad.core.AdInstance;
import ads.control.AdStatsManager;
import ads.control.LimitChecker;
import ads.control.PacingChecker;
import app.loader.PlacementLoader;
import app.sdk.init.SdkInitializer;
import app.util2.AdSettings;
import app.util2.AppStore;
import app.util2.PreferenceStore;
import app.util2.Prefs;

/** The rules the placement loads rest on: waterfall order, header-bidding rounds, pacing, caps. */
@RunWith(RobolectricTestRunner.class)
public class LoaderRulesTest {
    private Context context;

    @Before
    public void setUp() {
        SdkInitializer.initSdk(RuntimeEnvironment.getApplication());
        context = AppStore.getAppContext();
    }

    private static PlacementLoader layer(String placementId, long delay, int... levels) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < levels.length; i++) {
            items.put(new JSONObject().put("name", "Mads").put("identity", "s" + i).put("level", levels[i]));
        }
        return new PlacementLoader(AdFormat.REWARDED_AD, new JSONObject().put("pos_id", placementId)
                .put("load_mode", "level").put("delay_time", delay).put("network_config", items));
    }

    private void control(JSONObject config) {
        Prefs.putString(context, "AD_C", new JSONArray().put(config).toString());
        AdStatsManager.getInstance(context).loadControlConfigs(context);
    }

    @Test
    public void theWaterfallStartsAtTheLowestLevelAndWaitsForTheNextStart() throws Exception {
        PlacementLoader loader = layer("r_order", 60000, 2, 0, 1);
        List<AdInstance> items = loader.getReadyItems();
        assertEquals("s1 s2 s0", items.get(0).getSpotId() + " " + items.get(1).getSpotId() + " " + items.get(2).getSpotId());
        loader.markFirstRequest();
        List<AdInstance> next = loader.findNextItems(true);
        assertEquals(1, next.size());
        assertEquals("s1", next.get(0).getSpotId());
    }

    @Test
    public void anIdleFirstItemKeepsAHeaderBiddingRoundOpen() throws Exception {
        HeaderBiddingAdLoader manager = new HeaderBiddingAdLoader(context, "r_hb");
        manager.strategy = layer("r_hb", 0, 0, 1);
        manager.strategy.getReadyItems().get(1).setStatus(AdInstance.LoadStatusValues.FILLED);
        assertFalse(manager.isAllFinished());
        manager.strategy.getReadyItems().get(0).setStatus(AdInstance.LoadStatusValues.STATUS_FAILED);
        assertTrue(manager.isAllFinished());
    }

    @Test
    public void showPacingUsesTheShowInterval() throws Exception {
        control(new JSONObject().put("pid", "r_paced").put("p_p_l", 0).put("p_p_s", 600000));
        assertFalse(PacingChecker.isPlacementInPacing(context, "r_paced"));
        AdStatsManager.getInstance(context).recordShow("r_paced", "mads");
        assertTrue(PacingChecker.isPlacementInPacing(context, "r_paced"));
    }

    @Test
    public void capsCountShowsAlwaysAndLoadsOnlyForALoad() throws Exception {
        control(new JSONObject().put("pid", "r_cap").put("p_c_l_d", 1)
                .put("s", new JSONArray().put(new JSONObject().put("n_id", "mads").put("s_c_s_h", 1))));
        AdStatsManager stats = AdStatsManager.getInstance(context);
        stats.recordPlacementLoad("r_cap");
        assertTrue(LimitChecker.isPlacementLimited(context, "r_cap", true));
        assertFalse(LimitChecker.isPlacementLimited(context, "r_cap"));
        assertFalse(LimitChecker.isNetworkLimited(context, "r_cap", "mads", false));
        stats.recordShow("r_cap", "mads");
        assertTrue(LimitChecker.isNetworkLimited(context, "r_cap", "mads", false));
        assertFalse(LimitChecker.isNetworkLimited(context, "r_cap", "other", false));
    }

    @Test
    public void aStoredServerAddressYieldsToSalesMode() {
        new PreferenceStore(context, "ad_hosts").putString("ad_request", "http://127.0.0.1:1/get_ads");
        assertEquals("http://127.0.0.1:1/get_ads", AdUrlConfig.getAdRequestUrl());
        AdSettings.setSalesMode(context, true);
        try {
            assertTrue(AdUrlConfig.getAdRequestUrl().contains("force_get_ad"));
        } finally {
            AdSettings.setSalesMode(context, false);
        }
    }
}
