package ads.dns;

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

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import ad.redirect.AdEventListener;
import ad.redirect.AdRequest;
import ads.loader.SanEnv;
import app.util2.HttpClient;
import app.util2.Prefs;
import server.SanServer;

/** HTTP-DNS: the ad host resolved from the cloud's address list, and frozen once it fails. */
@RunWith(RobolectricTestRunner.class)
public class DnsFreezeTest {
    private static final String HOST = "127.0.0.1";
    private SanServer server;

    @Before
    public void setUp() throws Exception {
        server = SanEnv.start();
        Prefs.putString(SanEnv.context(), "mads_config", new JSONObject().put("ad_dns_switch", true)
                .put("ad_dns_list", new JSONArray().put(new JSONObject().put("host", HOST).put("ips", HOST))).toString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean hostListed() throws Exception {
        String config = Prefs.getStringOrEmpty(SanEnv.context(), "mads_config");
        return config.contains("\"host\":\"" + HOST + "\"");
    }

    @Test
    public void aHostWithAnEmptyAnswerIsFrozen() throws Exception {
        server.breakPath(SanServer.ADS_PATH);
        List<String> errors = new ArrayList<>();
        new AdRequest.Builder(SanEnv.context(), "401").build().loadSync(new AdEventListener() {
            public void onError(String type, String message) { errors.add(type + ": " + message); }
            public void onSuccess(String response) { errors.add("success"); }
        });

        assertEquals("[Server: response content is null]", errors.toString());
        assertFalse(hostListed());
        assertTrue(Prefs.getStringOrEmpty(SanEnv.context(), "fhdi").contains("," + HOST));
    }

    @Test
    public void aClientErrorFreezesTheHostAtOnce() throws Exception {
        assertEquals(404, HttpClient.post("dns_test", server.url("/unknown"), null, new byte[0], 5000, 5000).getStatusCode());
        assertFalse(hostListed());
    }

    @Test
    public void aConnectTimeoutSkipsTheListForAWhile() throws Exception {
        HttpClient.post("dns_test2", server.url(SanServer.ADS_PATH), null, new byte[0], 5000, 5000);
        assertFalse(DnsCacheManager.shouldSkipIpConfig(HOST));
        DnsCacheManager.trackHttpResult(HOST, DnsTrace.TraceStep.ConnectStart, -1, new SocketTimeoutException());
        assertTrue(DnsCacheManager.shouldSkipIpConfig(HOST));
        assertTrue(hostListed());
    }
}
