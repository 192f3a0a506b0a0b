package config;

import ad.core.ActivityLifecycleTracker;
import app.util2.AppStore;
import app.util2.Prefs;

/**
 * Cloud flags and app state read by the ad loaders.
 */
public class AppConfig {

    /**
     * Whether an anchor instance waits its start interval plus its wait time instead of the
     * anchor wait time. Cloud key "anchor_interval_mode", off by default.
     */
    public static boolean isAnchorIntervalMode() {
        return Prefs.getBoolean(AppStore.getAppContext(), "anchor_interval_mode", false);
    }

    /**
     * Whether the app is in the foreground.
     */
    public static boolean isRunning() {
        return !ActivityLifecycleTracker.getInstance().isAppInBackground();
    }
}
