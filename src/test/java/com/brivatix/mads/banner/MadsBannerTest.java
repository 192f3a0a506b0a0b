package com.brivatix.mads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ad.core.AdError2;
import ad.core.AdInstance;
import ads.loader.SanEnv;
import server.SanServer;

/** A Mads banner loaded from the ad server and rendered with the banner of its creative format. */
@RunWith(RobolectricTestRunner.class)
public class MadsBannerTest {
    private SanServer server;
    private Context context;
    private BannerView loaded;
    private AdError2 failed;
    private int clicks;
    private int impressions;

    @Before
    public void setUp() throws Exception {
        server = SanEnv.start();
        context = SanEnv.context();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String image(String name) throws Exception {
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private BannerView load(String position, JSONObject creative) throws Exception {
        server.addAd(position, new JSONObject().put("", position).put("action_type", 1)
                .put("landing_page", "https://landing.example/" + position).put("creative", creative.toString()));
        loaded = null;
        failed = null;
        AdNetworkManager loader = new AdNetworkManager(context, new AdInstance("banner", position, "r-" + position));
        loader.setListener(new BannerView.BannerLoadListener() {
            public void onBannerLoaded(BannerView view) {
                loaded = view;
            }

            public void onBannerFailed(BannerView view, AdError2 error) {
                failed = error;
            }

            public void onBannerClicked(BannerView view) {
                clicks++;
            }

            public void onImpression(BannerView view) {
                impressions++;
            }
        });
        loader.load();
        SanEnv.await(() -> loaded != null || failed != null);
        assertNull(failed);
        return loaded;
    }

    @Test
    public void eachCreativeFormatIsRenderedByItsBanner() throws Exception {
        View picture = load("image-5", new JSONObject().put("format_id", 5).put("width", 320).put("height", 50)
                .put("image_url", image("poster"))).getChildAt(0);
        assertTrue(picture instanceof ImageView);

        WebView page = (WebView) load("web-3", new JSONObject().put("format_id", 3).put("width", 320).put("height", 50)
                .put("js_tag", "<html><body>ad</body></html>")).getChildAt(0);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://landing.example/web"));
        assertEquals("a link the page opens is the banner's click", 1, clicks);

        ViewGroup card = (ViewGroup) load("native-1", new JSONObject().put("format_id", 1).put("width", 80)
                .put("height", 80).put("title", "Gem Quest").put("cta_text", "Install")
                .put("icon_url", image("icon"))).getChildAt(0);
        TextView title = card.findViewById(R.id.title);
        assertEquals("Gem Quest", title.getText().toString());
        title.performClick();
        SanEnv.await(() -> clicks == 2);
    }

    @Test
    public void aBannerOutOfSightIsCheckedOnlyWhenTheScreenDrawsAndCountsOnceSeen() throws Exception {
        BannerView banner = load("image-6", new JSONObject().put("format_id", 5).put("width", 320).put("height", 50)
                .put("image_url", image("poster")));
        banner.setVisibility(View.INVISIBLE);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(banner);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(2));
        long next = looper.getNextScheduledTaskTime().toMillis();
        assertTrue("no check left polling", next == 0 || next > SystemClock.uptimeMillis() + 100);

        banner.setVisibility(View.VISIBLE);
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(1, impressions);
    }
}
