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
}
