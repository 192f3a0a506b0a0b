package app.settings;

import app.util2.AppStore;
import app.util2.Prefs;

/**
 * Cloud switches of the ad data handling, read from the SDK's config store.
 */
public class AppConfig {

    /**
     * Turns download ads (action 7) into Play Store ads (action 1).
     */
    public static boolean isPlayStoreRedirectEnabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "play_store_redirect", false);
    }

    /**
     * Keeps the package-file urls of products under the product name.
     */
    public static boolean isProductCacheEnabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "product_cache", false);
    }

    /**
     * Loads every web creative with the MRAID bridge. Cloud key "mraid_enabled", off by default.
     */
    public static boolean isMraidEnabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "mraid_enabled", false);
    }

    /**
     * Which parts of a native full-screen ad take clicks: 0 = the whole background too. Cloud key
     * "full_screen_click_mode", 0 by default.
     */
    public static int getClickMode() {
        return Prefs.getInt(AppStore.getAppContext(), "full_screen_click_mode", 0);
    }
}
