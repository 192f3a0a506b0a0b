package qi;

/** Fixed settings of the SDK's downloads and HTTP client. */
public final class AppConfig {
    private static final int MAX_IDLE_CONNECTIONS = 5;
    private static final long DEFAULT_EXPIRE_DURATION = 7L * 24 * 60 * 60 * 1000;

    private AppConfig() {
    }

    /** Idle connections the shared HTTP client keeps in its pool. */
    public static int getMaxIdleConnections() {
        return MAX_IDLE_CONNECTIONS;
    }

    /** Whether a video may be played while it downloads; the downloader offers no such reading. */
    public static boolean isPreviewEnabled() {
        return false;
    }

    /** How long, in ms, a downloaded entry stays valid when none is given. */
    public static long getDefaultExpireDuration() {
        return DEFAULT_EXPIRE_DURATION;
    }
}
