/*
 * Holds ad SDK switches read from PreferenceStore: test servers, sales mode, body encryption and
 * forced ads. It also keeps an optional resolver that maps a URL to a pair when the app DNS switch
 * is on.
 */
package app.util2;

import android.content.Context;
import android.util.Pair;

import app.config3.MadsConfig;

public final class AdSettings {

    private static boolean useTestServers;
    private static boolean testServersLoaded;
    private static Boolean salesMode = false;
    private static volatile UrlResolver urlResolver;

    public interface UrlResolver {
        Pair<String, String> resolve(String url, boolean isHttps);
    }


    public static Pair<String, String> resolveUrl(String url) {
        if (!MadsConfig.isAppDnsSwitchOn() || urlResolver == null) {
            return new Pair<>(url, "");
        }
        // HTTPS is judged by "https" appearing anywhere in the URL. Without a resolver, or with
        // the switch off, the URL comes back unchanged with an empty second value.
        return urlResolver.resolve(url, url.contains("https"));
    }

    public static boolean isUsingTestServers(Context context) {
        // Preferences are read only on the first call, and later calls return the cached flag.
        // That flag stays false unless the key was stored.
        if (!testServersLoaded) {
            Assertions.assertNotNull(context);
            PreferenceStore appConfig = new PreferenceStore(context);
            if (appConfig.contains("ad_use_test_servers")) {
                useTestServers = appConfig.getBoolean("ad_use_test_servers", useTestServers);
            }
            testServersLoaded = true;
        }
        return useTestServers;
    }
    public static boolean isSalesMode(Context context) {
        PreferenceStore appConfig = new PreferenceStore(context);
        // Read on every call; if the key is absent, the last value read (or false) is returned.
        if (appConfig.contains("is_sales_mode")) {
            salesMode = appConfig.getBoolean("is_sales_mode", false);
        }
        return salesMode;
    }
    public static boolean isBodyEncryptionDisabled(Context context) {
        return new PreferenceStore(context).getBoolean("ad_body_encryption_disabled", false);
    }

    public static boolean isForceAdEnabled(Context context) {
        return new PreferenceStore(context).getBoolean("ad_force_ad_enabled", false);
    }

    public static void setSalesMode(Context context, boolean enabled) {
        PreferenceStore appConfig = new PreferenceStore(context);
        appConfig.putBoolean("is_sales_mode", enabled);
    }


    public static void setUseTestServers(Context context, boolean useTestServers) {
        // Setting the loaded flag makes isUsingTestServers return this value without rereading the
        // store.
        AdSettings.useTestServers = useTestServers;
        AdSettings.testServersLoaded = true;
        PreferenceStore appConfig = new PreferenceStore(context);
        appConfig.putBoolean("ad_use_test_servers", AdSettings.useTestServers);
    }

}
