/*
 * Reads upload tuning numbers and on/off switches for stats reporting from app preferences. Each
 * numeric getter returns the caller's default unless the "ad_san_stats_config" key exists. Only
 * then does it read its own key, passing the same default on. The two switches default to enabled.
 */
package san.stats2;

import app.util2.AppStore;
import app.util2.Prefs;

public class SanStatsConfig {

    /**
     * The config key's presence gates every numeric value. For example, with no
     * "ad_san_stats_config" stored, getMaxUploadTimes(3) returns 3 even if "max_upload_times" is
     * set.
     */
    public static int getMaxUploadTimes(int def) {
        if (!Prefs.containsKey(AppStore.getAppContext(), "ad_san_stats_config")) {
            return def;
        }
        return Prefs.getInt(AppStore.getAppContext(), "max_upload_times", def);
    }

    public static int getDefUploadInterval(int def) {
        if (!Prefs.containsKey(AppStore.getAppContext(), "ad_san_stats_config")) {
            return def;
        }
        return Prefs.getInt(AppStore.getAppContext(), "def_upload_interval", def);
    }

    public static int getMaxUploadEvents(int def) {
        if (!Prefs.containsKey(AppStore.getAppContext(), "ad_san_stats_config")) {
            return def;
        }
        return Prefs.getInt(AppStore.getAppContext(), "max_upload_events", def);
    }

    public static int getMinUploadInterval(int def) {
        if (!Prefs.containsKey(AppStore.getAppContext(), "ad_san_stats_config")) {
            return def;
        }

        return Prefs.getInt(AppStore.getAppContext(), "min_upload_interval", def);
    }

    public static int getMedUploadInterval(int def) {
        if (!Prefs.containsKey(AppStore.getAppContext(), "ad_san_stats_config")) {
            return def;
        }

        return Prefs.getInt(AppStore.getAppContext(), "med_upload_interval", def);
    }

    public static int getSpecialMinUploadCount(int def) {
        if (!Prefs.containsKey(AppStore.getAppContext(), "ad_san_stats_config")) {
            return def;
        }

        return Prefs.getInt(AppStore.getAppContext(), "special_min_upload_count", def);
    }

    /**
     * Unlike the numeric values, neither switch is gated by the config key, and both read true
     * when unset.
     */
    public static boolean isStatsListenerEnabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "san_stats_impl_enable", true);
    }

    public static boolean isSanStatsEnabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "san_stats_enable", true);
    }

    /**
     * Where the records are uploaded: the "san_stats_url" setting, else the SDK's stats host.
     */
    public static String getUploadUrl() {
        return Prefs.getString(AppStore.getAppContext(), "san_stats_url", "https://api.sdkhost.example/san/stats");
    }

}
