package config;

import app.sdk.init.SdkInitializer;
import app.util2.AppStore;
import app.util2.Prefs;
import app.util2.SdkInfo;

/**
 * State and version of the SAN ad SDK.
 */
public class AdSdkInfo {

    /**
     * Whether placements load through header bidding. Cloud key "header_bidding", off by default.
     */
    public static boolean isHeaderBiddingEnabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "header_bidding", false);
    }

    public static boolean isInitialized() {
        return SdkInitializer.isInitialized();
    }

    public static String getVersion() {
        return SdkInfo.getSdkVersion();
    }
}
