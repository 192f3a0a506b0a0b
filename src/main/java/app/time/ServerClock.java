/*
 * Estimates server time for the whole process from the local clock plus the offset captured at the
 * last positive server update; before one arrives, plain local time is returned.
 */
package app.time;

public class ServerClock {
    private static volatile ServerClock instance;
    private long serverTime;
    private long timeOffset;

    private ServerClock() {}

    public static ServerClock getInstance() {
        if (instance == null)
            synchronized (ServerClock.class){if (instance == null)
                instance = new ServerClock();}
        return instance;
    }

    // Returns the local time shifted by the last known server offset, never earlier than the last server time
    public synchronized long getErrorCode() {
        // serverTime stays zero until a positive value is set.
        if (serverTime <= 0) {
            return System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis() + timeOffset;
            // Example: server 1000 at local 400 gives offset 600; local 350 later yields 950,
            // clamped to 1000.
            return Math.max(currentTime, serverTime);
        }
    }

    public synchronized void setServerTime(long serverTime) {
        if (serverTime > 0) {
            this.serverTime = serverTime;
            this.timeOffset = serverTime - System.currentTimeMillis();
        }
    }
}
