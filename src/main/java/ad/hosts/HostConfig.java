package ad.hosts;

import app.util2.AppStore;
import app.util2.PreferenceStore;

/**
 * Server addresses stored on the device (preferences file "ad_hosts"), which override the
 * built-in ones: "config" for the config server, "ad_request" for the ad server.
 */
public class HostConfig {

    protected static String getConfigString(String key, String defaultValue) {
        return new PreferenceStore(AppStore.getAppContext(), "ad_hosts").getString(key, defaultValue);
    }
}
