package app.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The clock that the local ad store's show intervals and offline windows are measured against. */
public class ServerClockTest {
    @Test
    public void followsTheServerOffsetAndIgnoresNonPositiveTimes() {
        ServerClock clock = ServerClock.getInstance();
        long ahead = System.currentTimeMillis() + 3_600_000L;
        clock.setServerTime(ahead);
        clock.setServerTime(0);
        clock.setServerTime(-5);
        long now = clock.getErrorCode();
        assertTrue(now >= ahead);
        assertEquals(ahead, now, 1_000L);
    }
}
