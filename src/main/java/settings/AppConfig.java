package settings;

import android.content.Context;

import app.util2.Prefs;

/**
 * Settings of the ad-server and config-server requests. The cloud config may override each under
 * the key named beside it.
 */
public class AppConfig {

    private static int getInt(String key, int defaultValue) {
        return Prefs.getInt(app.util2.AppStore.getAppContext(), key, defaultValue);
    }

    public static int getConnectTimeout() {
        return getInt("ad_connect_timeout", 15000);
    }

    public static int getReadTimeout() {
        return getInt("ad_read_timeout", 15000);
    }

    public static int getRetryCount() {
        return getInt("ad_retry_count", 2);
    }

    /**
     * Upper bound in ms of the random pause between two attempts.
     */
    public static int getRetryInterval() {
        return getInt("ad_retry_interval", 1000);
    }

    /**
     * Whether requests ask the server for its new cache mode ("new_cache_request").
     */
    public static boolean isNewCacheEnabled(Context context) {
        return Prefs.getBoolean(context, "new_cache_request", false);
    }

    public static int getOfflineAdCount() {
        return getInt("ad_offline_count", 1);
    }

    public static int getCacheAdCount() {
        return getInt("ad_cache_count", 1);
    }

    /**
     * Offline ads asked for with a request of the given load type.
     */
    public static int getOfflineCount(int loadType) {
        return getOfflineAdCount();
    }

    /**
     * Whether the ad request body is encrypted for the server's key rather than the default key.
     */
    public static boolean useServerEncryption() {
        return Prefs.getBoolean(app.util2.AppStore.getAppContext(), "ad_server_encryption", false);
    }
}
