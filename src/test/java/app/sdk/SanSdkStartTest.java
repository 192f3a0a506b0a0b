package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.loader.CloudManager;
import ads.loader.SanEnv;
import app.sdk.init.SdkInitializer;
import app.util2.PreferenceStore;
import app.util2.Prefs;
import server.SanServer;

/** The SAN SDK started where the program starts its ad SDKs, its cloud config fetched from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SanSdkStartTest {
    private SanServer server;
    private Context sdk;

    @Before
    public void setUp() throws Exception {
        server = new SanServer();
        server.setCloudConfig(new JSONObject().put("config_version", "start-1"));
        sdk = SanEnv.context();
        new PreferenceStore(sdk, "ad_hosts").putString("config", server.url(SanServer.CONFIG_PATH));
        Prefs.putString(sdk, CloudManager.KEY_CACHE_DATA_TIME, "");
        // A sync of an earlier start of the test process may still run: one sync at a time.
        SanEnv.await(() -> !((AtomicBoolean) ReflectionHelpers.getStaticField(CloudManager.class, "syncing")).get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAdSdksStartStartsTheSanSdkWhichFetchesItsCloudConfig() throws Exception {
        AdsSdk.initAll((Application) RuntimeEnvironment.getApplication(), null, false);
        assertTrue(SdkInitializer.isInitialized());
        assertTrue("first start time kept", SdkInitializer.getAppInitTime(sdk) > 0);
        SanEnv.await(() -> "start-1".equals(Prefs.getString(sdk, "config_version", "")));
        assertEquals(SanServer.CONFIG_PATH, server.requests().get(0)[0]);
    }
}
