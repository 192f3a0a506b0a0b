package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Session start, heartbeat and end as SessionTracker times them from the activity lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.lifecycle") // its wall clock follows the test's clock
public class SessionTrackerTest {
    // Durations in whole seconds.
    private final List<String> calls = new ArrayList<>();
    private final List<String> sessionIds = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // One tracker per process: let this test's application have its own.
        Field isInit = SessionTracker.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
        Application app = RuntimeEnvironment.getApplication();
        adsdk.AppContext.init(app);
        new SessionTracker().init(app, new SessionListener() {
            @Override public void onSessionStart() { calls.add("start"); }
            @Override public void onPing(String id, long first, long start, long duration) { calls.add("ping " + duration / 1000); }
            @Override public void onSessionEnd(String id, long first, long duration) { sessionIds.add(id); calls.add("end " + duration / 1000); }
            @Override public void onActivityDuration(String id, long start, String name, long activityStart, long duration) { calls.add("activity " + duration / 1000); }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPauseDone() { calls.add("pause done"); }
            @Override public void onActivityPaused(Activity activity) { }
        });
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startsPingsEvery30SecondsAndEndsWhenTheLastActivityStops() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        idle(40);
        activity.pause().stop();
        assertEquals(Arrays.asList("start", "ping 30", "activity 40", "ping 10", "pause done", "end 40"),
                calls.subList(0, 6));
        idle(60);
        assertEquals("no ping once the session has ended", 6, calls.size());
    }

    @Test
    public void aBreakUnder30SecondsKeepsTheSessionAndALongerOneStartsANewOne() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        idle(20);
        activity.restart().resume();
        activity.pause().stop();
        assertEquals(sessionIds.get(0), sessionIds.get(1));
        idle(60);
        activity.restart().resume();
        activity.pause().stop();
        assertNotEquals(sessionIds.get(1), sessionIds.get(2));
    }
}
