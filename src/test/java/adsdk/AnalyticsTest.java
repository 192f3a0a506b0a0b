package adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adjust.AdjustHelper;
import app.device.AnalyticsLogger;
import app.lifecycle.SessionTracker;
import tracking.payload.IntEventPayload;

/** Game events built by Analytics, queued and batched by its uploader. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Analytics and its session tracker start once per process: start them afresh here.
        field(Analytics.class, "tracker").set(null, null);
        field(SessionTracker.class, "isInit").set(null, false);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    private static List<ReportEvent> queue(Object uploader, String name) throws Exception {
        return (List<ReportEvent>) field(uploader.getClass(), name).get(uploader);
    }

    private static String payload(List<ReportEvent> queue, int fromEnd) {
        return queue.get(queue.size() - fromEnd).getPayload().toJson().toString();
    }

    @Test
    public void gameEventsAreQueuedForTheUploaderAndTheSessionPings() throws Exception {
        Analytics.init(app, "player-1");
        Object tracker = field(Analytics.class, "tracker").get(null);
        assertTrue("a user id of its own picks EventUploader", tracker instanceof EventUploader);
        List<ReportEvent> queue = queue(tracker, "pendingRecords");
        AdjustHelper.setTokenMap(Collections.singletonMap("level_up", "tok-level"));

        Analytics.logIntEvent("level_up", 3);
        AnalyticsLogger.logEventValue(app, "stage_time", null, 7);
        assertEquals("{\"name\":\"level_up\",\"value\":3}", payload(queue, 2));
        assertEquals("{\"name\":\"stage_time\",\"value\":{\"stage_time\":7}}", payload(queue, 1));
        assertEquals("tok-level", Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1).eventToken);

        // The heartbeat's events are named by hidden strings ("" here), which the event calls drop
        // as empty names; what is left of it is its Crashlytics breadcrumb.
        List<String> breadcrumbs = FirebaseCrashlytics.getInstance().logLines;
        int before = breadcrumbs.size();
        idle(30);
        assertEquals(before + 1, breadcrumbs.size());
    }

    @Test
    public void theDefaultUserIdSendsEventsThroughReportUploader() throws Exception {
        Analytics.init(app, ReportConfig.baseUrl);
        Object tracker = field(Analytics.class, "tracker").get(null);
        assertTrue(tracker instanceof NewTracker);
        Analytics.logPairEvent("invite", "friend-7");
        List<ReportEvent> queue = queue(field(NewTracker.class, "uploader").get(tracker), "pendingEvents");
        assertEquals("{\"name\":\"invite\",\"value\":\"friend-7\"}", payload(queue, 1));
    }

    @Test
    public void theBatchGoesOutAtTenEventsOnImmediateEveryMinuteAndOnPause() {
        AppContext.init(app);
        final int[] flushes = {0};
        EventUploader uploader = new EventUploader() {
            @Override
            public void flush() {
                flushes[0]++;
                super.flush();
            }
        };
        for (int i = 1; i <= 9; i++) {
            uploader.onEvent("e", new IntEventPayload("n", i), false);
        }
        assertEquals(0, flushes[0]);
        uploader.onEvent("e", new IntEventPayload("n", 10), false);
        assertEquals(1, flushes[0]);
        uploader.onEvent("e", new IntEventPayload("n", 11), true);
        assertEquals(2, flushes[0]);
        idle(60);
        assertEquals(3, flushes[0]);
        uploader.onPause();
        assertEquals(4, flushes[0]);
    }
}
