package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ads.core2.CloudConfigStore;
import app.util2.AppStore;
import app.util2.Prefs;

/** Settings written through Prefs into the SDK's store, and MadsConfig reading them. */
@RunWith(RobolectricTestRunner.class)
public class MadsConfigTest {
    private Context context;

    @Before
    public void setUp() {
        AppStore.init(RuntimeEnvironment.getApplication());
        // AppStore keeps the first context of the process: the store is read through that one.
        context = AppStore.getAppContext();
        context.getSharedPreferences("san_sdk_cloud_config", Context.MODE_PRIVATE).edit().clear().commit();
        Prefs.setDelegate(new CloudConfigStore());
    }

    @After
    public void tearDown() {
        Prefs.setDelegate(null);
    }

    @Test
    public void aSettingWrittenThroughPrefsIsReadBack() {
        assertFalse(Prefs.containsKey(context, "sdk_init_time"));
        assertEquals(-1L, Prefs.getLong(context, "sdk_init_time", -1L));
        Prefs.putString(context, "sdk_init_time", "1700000000000");
        assertTrue(Prefs.containsKey(context, "sdk_init_time"));
        assertEquals(1700000000000L, Prefs.getLong(context, "sdk_init_time", -1L));
        Prefs.putString(context, "banner_refresh_on", "true");
        assertTrue(Prefs.getBoolean(context, "banner_refresh_on", false));
        Prefs.putString(context, "ad_count", "x");
        assertEquals(3, Prefs.getInt(context, "ad_count", 3));
    }

    @Test
    public void defaultsWithoutConfigAndOverridesFromIt() {
        assertEquals(30000, MadsConfig.getTrackConnectTimeout());
        assertEquals(2, MadsConfig.getPingRetryCount());
        assertEquals(3000, MadsConfig.getJumpMarketDelay());
        assertFalse(MadsConfig.isAppDnsSwitchOn());
        assertTrue(MadsConfig.isCheckVideoReady());
        assertEquals(-1, MadsConfig.getSkipPoint());
        assertTrue(MadsConfig.getCpiParamKeys().isEmpty());

        Prefs.putString(context, "mads_config", "{\"track_connect_timeout\":5000,\"ping_retry_count\":4,"
                + "\"app_dns_switch\":true,\"check_video\":false,\"check_landingpage\":false,"
                + "\"cpi_param_keys\":[{\"host\":\"http://127.0.0.1/cpi\",\"key\":\"k\"}]}");
        Prefs.putString(context, "full_ad_config", "{\"skip_point\":5,\"close_point\":8}");
        assertEquals(5000, MadsConfig.getTrackConnectTimeout());
        assertEquals(4, MadsConfig.getPingRetryCount());
        assertTrue(MadsConfig.isAppDnsSwitchOn());
        assertFalse(MadsConfig.isCheckVideoReady());
        assertFalse(MadsConfig.isCheckLandingPage());
        assertEquals(5, MadsConfig.getSkipPoint());
        assertEquals(8, MadsConfig.getClosePoint());
        assertEquals(3000, MadsConfig.getJumpMarketDelay());
        assertEquals(30000, MadsConfig.getDecodedIntConfig());
        assertEquals(Collections.singletonList(new Pair<>("http://127.0.0.1/cpi", "k")), MadsConfig.getCpiParamKeys());

        Prefs.putString(context, "mads_config", "{broken");
        assertEquals(2, MadsConfig.getPingRetryCount());
    }
}
