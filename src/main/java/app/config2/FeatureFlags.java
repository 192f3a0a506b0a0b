package app.config2;

/**
 * The SDK's feature switches as the trackers read them: the LTV milestones (isActive), the revenue
 * and ad-config paths (isEnabled) and the prefix of the milestone event names.
 */
public class FeatureFlags {
    private static final boolean ACTIVE = true;
    private static final boolean ENABLED = true;
    private static final String PREFIX = "";

    public static boolean isActive() {
        return ACTIVE;
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static String getPrefix() {
        return PREFIX;
    }
}
