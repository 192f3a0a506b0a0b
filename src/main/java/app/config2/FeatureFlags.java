package app.config2;

import org.json.JSONObject;

import app.config.ConfigStore;

/** Feature switches, read from the engine config the game sends (ConfigStore). */
public class FeatureFlags {

    private static JSONObject config() {
        return ConfigStore.getInstance().getExtras();
    }

    /** Revenue and ad-config tracking; on unless the config turns it off. */
    public static boolean isEnabled() {
        return config().optBoolean("enabled", true);
    }

    /** LTV event tracking; on unless the config turns it off. */
    public static boolean isActive() {
        return config().optBoolean("active", true);
    }

    /** Network optimisation; off unless the config turns it on. */
    public static boolean isNetOptEnabled() {
        return config().optBoolean("net_opt", false);
    }

    public static boolean isFacebookTrackingDisabled() {
        return config().optBoolean("fb_tracking_disabled", false);
    }

    /** The prefix of tracked event names. */
    public static String getPrefix() {
        return config().optString("prefix", "");
    }
}
