package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.util2.AdSettings;
import app.util2.Prefs;
import server.SanServer;

/** Cloud config sync: the request, the reply stored in the SDK's store and read back. */
@RunWith(RobolectricTestRunner.class)
public class CloudManagerTest {
    private SanServer server;

    @Before
    public void setUp() throws Exception {
        server = SanEnv.start();
    }

    @After
    public void tearDown() {
        AdSettings.setUseTestServers(SanEnv.context(), false);
        server.stop();
    }

    private String lastConfigRequest() {
        List<String[]> requests = server.requests();
        return requests.get(requests.size() - 1)[1];
    }

    @Test
    public void aConfigReplyIsStoredAndReadBack() throws Exception {
        String layers = new JSONArray().put(SanEnv.layer("cm_1", "11")).toString();
        server.setCloudConfig(new JSONObject().put("config_version", "v9").put("update_interval", 60)
                .put("layer_config", layers)
                .put("common_config", new JSONObject().put("banner_refresh_on", "true").put("AD_C", "[]").toString()));

        SanEnv.sync();
        assertEquals("v9", CloudManager.getConfigVersion());
        assertEquals(layers, Prefs.getStringOrEmpty(SanEnv.context(), "layer_config"));
        assertTrue(Prefs.getBoolean(SanEnv.context(), "banner_refresh_on", false));
        assertEquals("[]", Prefs.getStringOrEmpty(SanEnv.context(), "AD_C"));
        // The device and app description goes out encrypted.
        assertTrue(lastConfigRequest().startsWith("{\"s\":"));
        // Fresh for update_interval seconds: an ordinary sync asks nothing.
        int asked = server.requests().size();
        assertFalse(CloudManager.getInstance().sync(SanEnv.context(), "cm_test"));
        assertEquals(asked, server.requests().size());
    }

    @Test
    public void testServersGetThePlainRequest() throws Exception {
        AdSettings.setUseTestServers(SanEnv.context(), true);
        server.setCloudConfig(new JSONObject().put("config_version", "v10"));
        SanEnv.sync();
        JSONObject params = new JSONObject(lastConfigRequest());
        assertEquals(1, params.getInt("debug"));
        assertEquals(SanEnv.context().getPackageName(), params.getString("app_pkg"));
    }

    @Test
    public void aStillCurrentReplyKeepsTheStoredConfig() throws Exception {
        server.setCloudConfig(new JSONObject().put("config_version", "v11"));
        SanEnv.sync();

        server.setCloudConfig(new JSONObject().put("ret_code", 10008).put("config_version", "v12"));
        Prefs.putString(SanEnv.context(), CloudManager.KEY_CACHE_DATA_TIME, "1");
        assertFalse(CloudManager.getInstance().doSync(SanEnv.context(), "cm_test", true));
        // "still current": the config is kept and counts as fetched now
        assertEquals("v11", CloudManager.getConfigVersion());
        assertTrue(Prefs.getLong(SanEnv.context(), CloudManager.KEY_CACHE_DATA_TIME, 0) > 1);
    }
}
