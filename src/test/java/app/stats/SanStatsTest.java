package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alrebex.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adtracking.AdEventReporter;
import ads.loader.SanEnv;
import cache.CacheManager;
import ads.core2.CloudConfigStore;
import app.ad.report.AdReportManager;
import app.util2.AppStore;
import app.util2.Prefs;
import app.util2.TimeUtils;
import metrics.AdManager;
import san.stats.SanStatsHelper;
import video.VideoInfo;

/** SanStats: events recorded, stored and uploaded; VAST tracking pings; the ad self-check report. */
@RunWith(RobolectricTestRunner.class)
public class SanStatsTest {
    private Context context;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppStore.init(RuntimeEnvironment.getApplication());
        context = AppStore.getAppContext();
        Prefs.setDelegate(new CloudConfigStore());
        server = new StandInServer(200, null);
        // Cloud settings: records go to this server, and each event may start an upload.
        Prefs.putString(context, "san_stats_url", server.url("/san/stats"));
        Prefs.putString(context, "ad_san_stats_config", "1");
        Prefs.putString(context, "def_upload_interval", "0");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void eventIsStoredAndUploaded() throws Exception {
        Prefs.putString(context, "config_tag", "tag7");
        // A new cloud config drops the values kept from the last one (as the config sync does).
        CacheManager.getInstance().flush();
        HashMap<String, String> info = new HashMap<>();
        info.put("pid", "p1");
        SanStatsHelper.onEvent(context, "Test_Event", info);
        SanEnv.await(() -> uploaded("Test_Event") != null);
        String body = uploaded("Test_Event");
        assertTrue(body, body.startsWith("/san/stats ") && body.contains("\"pid\":\"p1\"") && body.contains("tag7"));
    }

    @Test
    public void failedVideoPingsItsTrackingUrlsWithTheErrorCode() throws Exception {
        VideoInfo video = new VideoInfo();
        video.setTracks(Collections.singletonList(server.url("/track?e=[ERRORCODE]")));
        video.setAdError("ad-1");
        new AdEventReporter().reportFailure(video, "timeout", 1500L, "405");
        SanEnv.await(() -> server.bodies.contains("/track?e=405 "));
    }

    @Test
    public void selfCheckReportsALayeredEventFailingItsLayerCheck() throws Exception {
        AdReportManager.setDebugMode(true);
        HashMap<String, String> extras = new HashMap<>();
        extras.put("pid", "p1");
        extras.put("sts", "2");
        extras.put("st", "1000");
        extras.put("et", "2000");
        extras.put("lfo", "[{\"plat\":\"max\",\"lid\":\"l1\",\"sts\":3,\"lst\":900,\"let\":1500}]");
        StatsDispatcher.sendEventWithCategory(context, "AD_RequestHandle", "test", extras);
        SanEnv.await(() -> AdManager.getInstance().queryEvents("10", new String[]{"AD_RequestHandle"}).size() == 1);

        AdReportManager.reportStats(context);
        File report = new File(context.getFilesDir(), "self_checker");
        SanEnv.await(() -> read(report).contains("isExpected=false [layer start earlier than RHEvent's"));
    }

    @Test
    public void ageBucketsOfAnHourOrADayCarryTheirUnit() {
        // The edges of the last upload's age (al_utl) that ad events carry
        float[] edges = {3600, 21600, 43200, 86400, 172800, 259200};
        assertEquals(">=1h, <6h", TimeUtils.describeThresholdRange(7200, edges));
        assertEquals(">=1d, <2d", TimeUtils.describeThresholdRange(30 * 3600, edges));
    }

    private String uploaded(String eventName) {
        for (String body : server.bodies) {
            if (body.contains("\"name\":\"" + eventName + "\"")) return body;
        }
        return null;
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
