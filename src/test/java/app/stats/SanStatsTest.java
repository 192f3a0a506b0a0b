package app.stats;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alrebex.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adtracking.AdEventReporter;
import ads.core2.CloudConfigStore;
import app.ad.report.AdReportManager;
import app.util2.AppStore;
import app.util2.Prefs;
import metrics.AdManager;
import san.stats.SanStatsHelper;
import video.VideoInfo;

/** SanStats: events recorded, stored and uploaded; VAST tracking pings; the ad self-check report. */
@RunWith(RobolectricTestRunner.class)
public class SanStatsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppStore.init(context);
        Prefs.setDelegate(new CloudConfigStore());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void eventIsStoredAndUploaded() throws Exception {
        try (StandInServer server = new StandInServer(200, null)) {
            Prefs.putString(context, "san_stats_url", server.url("/san/stats"));
            Prefs.putString(context, "config_tag", "tag7");
            HashMap<String, String> info = new HashMap<>();
            info.put("pid", "p1");
            SanStatsHelper.onEvent(context, "Test_Event", info);
            await(() -> server.bodies.size() == 1);
            String body = server.bodies.get(0);
            assertTrue(body, body.startsWith("/san/stats ") && body.contains("\"name\":\"Test_Event\"")
                    && body.contains("\"pid\":\"p1\"") && body.contains("tag7"));
        }
    }

    @Test
    public void failedVideoPingsItsTrackingUrlsWithTheErrorCode() throws Exception {
        try (StandInServer server = new StandInServer(200, null)) {
            VideoInfo video = new VideoInfo();
            video.setTracks(Collections.singletonList(server.url("/track?e=[ERRORCODE]")));
            video.setAdError("ad-1");
            new AdEventReporter().reportFailure(video, "timeout", 1500L, "405");
            await(() -> server.bodies.size() == 1);
            assertTrue(server.bodies.get(0), server.bodies.get(0).startsWith("/track?e=405 "));
        }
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
        await(() -> AdManager.getInstance().queryEvents("10", new String[]{"AD_RequestHandle"}).size() == 1);

        AdReportManager.reportStats(context);
        File report = new File(context.getFilesDir(), "self_checker");
        await(() -> read(report).contains("isExpected=false [layer start earlier than RHEvent's"));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
