package com.alrebex.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alrebex.StandInServer;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.track.cache.repository.EventRepository;
import com.alrebex.track.event.RxEvent;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events are stored, posted to the analytics endpoint of the "event_url" setting, and deleted once sent. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private static boolean stored(String name) {
        for (RxEvent event : EventRepository.INSTANCE.getAllEvents()) {
            if (event.getEventName().equals(name)) return true;
        }
        return false;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void send(StandInServer server, String name) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefUtils.putString(app, "rx_setting", "event_url", server.url("/sdk_analytics"));
        EventTracker tracker = EventTracker.getInstance();
        tracker.init(app, null, null, "user-1", null);
        // Another test may have started the tracker first, without a user.
        tracker.setUserId("user-1");
        tracker.sendEvent(name, Collections.singletonMap("unit_id", "u1"));
    }

    @Test
    public void sentEventIsPostedThenDeleted() throws Exception {
        try (StandInServer server = new StandInServer(200, null)) {
            send(server, "rx_sent");
            await(() -> server.bodies.size() == 1);
            String body = server.bodies.get(0);
            assertTrue(body, body.startsWith("/sdk_analytics ") && body.contains("rx_sent") && body.contains("user_id=user-1"));
            await(() -> !stored("rx_sent"));
        }
    }

    @Test
    public void refusedEventStaysStored() throws Exception {
        try (StandInServer server = new StandInServer(500, null)) {
            send(server, "rx_refused");
            await(() -> server.bodies.size() == 1);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(stored("rx_refused"));
            assertEquals(1, server.bodies.size());
        }
    }
}
