package ads.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.R;
import com.brivatix.mads.interstitial.MadsInterstitialAd;
import com.brivatix.mads.rewarded.MadsRewardedAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.core.AdError2;
import ad.core.RewardedAd;
import ad.redirect.AdData;
import ad.types.AdCallbacks;
import ads.core2.CloudConfigStore;
import ads.loader.SanEnv;
import app.ad.report.AdReportManager;
import app.animation.AdMediaView;
import app.animation.FullMediaView;
import app.util2.AppStore;
import app.util2.Prefs;
import metrics.AdManager;
import metrics.EventRow;
import server.SanServer;
import video.VideoPlayerTest;

/** Full-screen ads of the in-house SDK shown by their host: the view of each creative type, clicks, reward and close. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {
    private static final String VIDEO = "http://127.0.0.1/ad.mp4";
    private final List<String> events = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppStore.init(context);
        Prefs.setDelegate(new CloudConfigStore());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 100));
        VideoPlayerTest.resetVideoManager();
    }

    private static JSONObject creative(int type) throws Exception {
        return new JSONObject().put("creative_id", "c1").put("format_id", type).put("image_url", "http://127.0.0.1/ad.png")
                .put("video_url", VIDEO).put("fallback_video_url", VIDEO).put("width", 720).put("height", 1280);
    }

    /** An ad as the ad server sends it, parsed. */
    private static AdData ad(JSONObject creative, boolean vast) throws Exception {
        JSONObject json = new JSONObject().put("ad_type", 1).put("view_id", "v1")
                .put("landing_page", "https://127.0.0.1/landing").put("creative", creative.toString());
        return new AdData(vast ? json.put("vast", new JSONObject().put("content", "<VAST version=\"3.0\"/>")) : json);
    }

    private AdCallbacks.AdActionListener recorder() {
        return new AdCallbacks.AdActionListener() {
            public void onAdClosed(boolean completed) { events.add("closed " + completed); }
            public void onAdError(AdError2 error) { events.add("error"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdCompleted() { events.add("completed"); }
            public void onAdImpression() { events.add("impression"); }
        };
    }

    private static FullScreenActivity started() {
        return Robolectric.buildActivity(FullScreenActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().get();
    }

    private FullScreenActivity show(AdData adData, boolean rewarded) {
        MadsInterstitialAd loader = rewarded ? new MadsRewardedAd(context, "101") : new MadsInterstitialAd(context, "101");
        loader.setAdActionListener(recorder());
        FullScreenActivity.show(context, loader, adData);
        return started();
    }

    @Test
    public void aLoadedRewardedAdIsShownFullScreenCountedUntilItsClose() throws Exception {
        SanServer server = SanEnv.start();
        try {
            JSONArray layers = new JSONArray().put(SanEnv.layer("rw_full", "101"));
            server.setCloudConfig(new JSONObject().put("config_version", "v1").put("layer_config", layers.toString()));
            SanEnv.sync();
            server.addAd("101", new JSONObject().put("ad_type", 1).put("view_id", "v1").put("creative", creative(5).toString())
                    .put("landing_page", "https://127.0.0.1/landing")
                    .put("imp_track_urls", new JSONArray().put(server.url("/imp")))
                    .put("click_track_urls", new JSONArray().put(server.url("/click"))));
            RewardedAd ad = new RewardedAd(SanEnv.context(), "rw_full");
            ad.load();
            SanEnv.await(ad::isAdReady);
            ad.setAdActionListener(recorder());
            ad.show();

            FullScreenActivity activity = started();
            assertTrue(foreground(activity) instanceof ImageView);
            SanEnv.await(() -> pinged(server, "/imp"));
            activity.findViewById(R.id.fl_foreground).performClick();
            SanEnv.await(() -> pinged(server, "/click"));
            run(500);
            activity.findViewById(R.id.iv_close).performClick();
            assertEquals("[impression, completed, clicked, closed true]", events.toString());
        } finally {
            server.stop();
        }
    }

    private static boolean pinged(SanServer server, String path) {
        return server.requests().stream().anyMatch(r -> path.equals(r[0]));
    }

    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** The extras of the SanStats events of that name (kept while the debug mode is on). */
    private static String recorded(String name) {
        StringBuilder extras = new StringBuilder();
        for (EventRow row : AdManager.getInstance().queryEvents("10", new String[]{name})) extras.append(row.extras);
        return extras.toString();
    }

    private static View foreground(FullScreenActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.fl_foreground)).getChildAt(0);
    }

    @Test
    public void eachCreativeTypeIsShownInItsView() throws Exception {
        assertTrue(foreground(show(ad(creative(5), false), false)) instanceof ImageView);
        assertTrue(foreground(show(ad(creative(2), false), false)) instanceof ImageView);
        assertTrue(foreground(show(ad(creative(4), false), false)) instanceof AdMediaView);
        FullScreenActivity nativeAd = show(ad(creative(2).put("title", "Gem Quest").put("icon_url", "http://127.0.0.1/i.png"), false), false);
        assertEquals("Gem Quest", ((TextView) nativeAd.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(foreground(show(ad(creative(3).put("js_tag", "https://127.0.0.1/page"), false), false)) instanceof WebView);
        FullScreenActivity vast = show(ad(creative(7), true), true);
        assertTrue(((ViewGroup) vast.findViewById(android.R.id.content)).getChildAt(0) instanceof FullMediaView);
    }

    @Test
    public void aClickGoesThroughTheActionAndTheCloseAfterTheCountdownIsReported() throws Exception {
        FullScreenActivity activity = show(ad(creative(5).put("close_point", 2), false), false);
        activity.findViewById(R.id.fl_foreground).performClick();
        run(500);
        assertEquals("[clicked]", events.toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_close).getVisibility());
        run(2500);
        activity.findViewById(R.id.iv_close).performClick();
        assertEquals("[clicked, closed false]", events.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRewardedCountdownEarnsTheReward() throws Exception {
        FullScreenActivity activity = show(ad(creative(5).put("reward_time", 3), false), true);
        assertEquals("Reward in 3s", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        run(3500);
        activity.findViewById(R.id.iv_close).performClick();
        assertEquals("[completed, closed true]", events.toString());
    }

    @Test
    public void aWebCreativesNavigationAfterItsPageLoadedIsAClick() throws Exception {
        show(ad(creative(3), false), false);
        assertEquals("a web creative without its page fails once", "[error, closed false]", events.toString());
        events.clear();
        FullScreenActivity activity = show(ad(creative(3).put("js_tag", "https://127.0.0.1/page"), false), false);
        run(500);
        WebView webView = (WebView) foreground(activity);
        assertEquals("https://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://127.0.0.1/page");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://127.0.0.1/next"));
        assertEquals("[clicked]", events.toString());
    }

    @Test
    public void aVastVideoPlayedToItsEndRewardsOnceThenCloses() throws Exception {
        AdReportManager.setDebugMode(true);
        FullScreenActivity activity = show(ad(creative(7).put("title", "Gem Quest").put("icon_url", "http://127.0.0.1/i.png"), true), true);
        run(5000);
        assertEquals("[completed]", events.toString());
        SanEnv.await(() -> recorded("Mads_VideoLoadResult").contains("success") && recorded("Mads_VideoResult").contains("3000"));
        // The end card, since the ad has an icon.
        assertEquals("Gem Quest", ((TextView) activity.findViewById(R.id.tv_end_title)).getText().toString());
        activity.onBackPressed();
        assertEquals("[completed, closed true]", events.toString());
    }

    @Test
    public void closingARewardedVideoEarlyAsksFirst() throws Exception {
        FullScreenActivity activity = show(ad(creative(7), true), true);
        run(1000);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_player_close_cancel).performClick();
        assertEquals("[]", events.toString());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_player_close_confirm).performClick();
        assertEquals("[closed false]", events.toString());
    }
}
