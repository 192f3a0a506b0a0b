package ad.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ad.data.RecordStore;
import ad.redirect.AdData;
import ads.loader.SanEnv;
import com.brivatix.mads.webview.WebViewActivity;
import server.SanServer;
import testsupport.TestApp;

/** A click on a Mads ad: its deep link, else the market for a promoted app, else the browser. */
@RunWith(RobolectricTestRunner.class)
public class ClickActionTest {
    private SanServer server;
    private Context context;
    private final List<Integer> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SanEnv.start();
        context = SanEnv.context();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        TestApp.STARTED.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AdData ad(String deeplink, String pkg) throws Exception {
        return ad(1, deeplink, pkg);
    }

    private AdData ad(int action, String deeplink, String pkg) throws Exception {
        JSONObject json = new JSONObject().put("", "7").put("action_type", action)
                .put("landing_page", "https://landing.example/7").put("deeplink_url", deeplink)
                .put("creative", new JSONObject().put("creative_id", "c7").put("format_id", 5).toString())
                .put("action_tracker", new JSONObject().put("adshonor_tracker",
                        new JSONArray().put(server.url(SanServer.CPI_PATH) + "?et={EFFECT_TYPE}")));
        if (pkg != null) {
            json.put("product_info", new JSONObject().put("package_name", pkg).toString());
        }
        return new AdData(json);
    }

    private Intent click(AdData ad) throws Exception {
        new ActionTrigger(ad, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        }).handleClick(context, null);
        SanEnv.await(() -> !TestApp.STARTED.isEmpty());
        return TestApp.STARTED.get(0);
    }

    @Test
    public void aDeepLinkIsOpenedAndItsTrackerPinged() throws Exception {
        Intent opened = click(ad("game://open/7", "com.example.seven"));
        assertEquals(Uri.parse("game://open/7"), opened.getData());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("the click began (message 4)", List.of(4), messages);
        SanEnv.await(() -> server.requests().stream().anyMatch(r -> SanServer.CPI_PATH.equals(r[0])));
    }

    @Test
    public void withoutADeepLinkThePromotedAppOpensInTheMarketAndIsKeptForItsInstall() throws Exception {
        PackageInfo market = new PackageInfo();
        market.packageName = "com.android.vending";
        shadowOf(context.getPackageManager()).installPackage(market);
        Intent opened = click(ad("", "com.example.seven"));
        assertEquals("com.android.vending", opened.getPackage());
        assertEquals(Uri.parse("https://landing.example/7"), opened.getData());
        assertEquals("the click's CPI record", "7", RecordStore.getInstance(context).find("com.example.seven", null).adId);
    }

    @Test
    public void withNeitherTheLandingPageOpensInTheBrowser() throws Exception {
        Intent opened = click(ad("", null));
        assertEquals(Uri.parse("https://landing.example/7"), opened.getData());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void theInAppLandingPageGetsItsAdFromTheBridge() throws Exception {
        Intent opened = click(ad(3, "", null));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Object bridge = shadowOf(view).getJavascriptInterface(WebViewActivity.JS_NAME);
        Method action = bridge.getClass().getMethod("performAction", String.class, String.class, String.class, String.class);
        action.setAccessible(true);
        JSONObject answer = new JSONObject((String) action.invoke(bridge, "ad", "getAdParam", "", ""));
        assertEquals("7", new JSONObject(answer.getString("result")).getString("ad_id"));
    }
}
