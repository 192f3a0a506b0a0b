package ads.core2;

import app.sdk.init.SdkInitializer;
import app.util2.AppStore;
import app.util2.Prefs;
import app.util2.SdkInfo;

/**
 * Start state of the SAN SDK and of its mediation adapters.
 */
public class SdkInitProxy {
    private static volatile boolean hasAdapters;

    public static boolean isInitialized() {
        return SdkInitializer.isInitialized();
    }

    /**
     * Whether the mediation adapters are started. Cloud key "mediation_init_disabled".
     */
    public static boolean isInitDisabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "mediation_init_disabled", false);
    }

    /**
     * Whether the ad videos may play through ExoPlayer when it is there. Cloud key
     * "exo_player_enabled", on by default.
     */
    public static boolean isEnabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "exo_player_enabled", true);
    }

    /**
     * Kept by InitHelper once it has looked for the adapters: whether any was found.
     */
    public static void setAdError(boolean adaptersFound) {
        hasAdapters = adaptersFound;
    }

    public static boolean isAdError() {
        return hasAdapters;
    }

    /**
     * "true" when the app was installed from Google Play.
     */
    public static String getFromGpValue() {
        return String.valueOf("com.android.vending".equals(SdkInfo.getChannel()));
    }

    /**
     * Time of the SDK's first start in this process' name, -1 before it.
     */
    public static long getInitTime() {
        return SdkInitializer.getAppInitTime(AppStore.getAppContext());
    }
}
