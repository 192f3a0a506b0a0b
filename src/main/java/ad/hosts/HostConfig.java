package ad.hosts;

import app.util2.AppStore;
import app.util2.PreferenceStore;

/**
 * Server addresses stored on the device (preferences file "ad_hosts"), which override the
 * built-in ones: "config" for the config server, "ad_request" for the ad server, "cpi_report" for
 * the CPI report server.
 */
public class HostConfig {

    protected static String getConfigString(String key, String defaultValue) {
        return new PreferenceStore(AppStore.getAppContext(), "ad_hosts").getString(key, defaultValue);
    }

    public static String getReportUrl() {
        return getConfigString("cpi_report", "https://api.sdkhost.example/san/cpi_report");
    }
}
