/*
 * Resolves the endpoints for fetching SDK configuration and for requesting ads. Each getter first
 * tries a value from the HostConfig string store. If that is empty, it falls back to a fixed test
 * or production host, picked by the test-servers setting. In sales mode, ad requests skip the
 * stored value and go straight to the forced-ad endpoint.
 */
package ad.config;

import android.content.Context;
import android.text.TextUtils;

import ad.hosts.HostConfig;

import app.util2.AdSettings;
import app.util2.AppStore;

public class AdUrlConfig extends HostConfig {
    public static String getConfigUrl() {
        String config = getConfigString("config", "");
        if (!TextUtils.isEmpty(config)) return config;

        return isTestMode(AppStore.getAppContext())
                ? "https://api-test.sdkhost.example/san/config" : "https://api.sdkhost.example/san/config?version=3";

    }

    private static boolean isTestMode(Context context) {
        return AdSettings.isUsingTestServers(context);
    }

    public static String getAdRequestUrl() {
        boolean isTestMode = isTestMode(AppStore.getAppContext());

        // Sales mode is checked before the stored "ad_request" value, so it overrides any
        // configured request URL.
        if (AdSettings.isSalesMode(AppStore.getAppContext())) {
            return isTestMode ? "https://api-test.sdkhost.example/san/force_get_ad"
                    : "https://api.sdkhost.example/san/force_get_ad?version=3";
        }

        String adRequest = getConfigString("ad_request", "");
        if (!TextUtils.isEmpty(adRequest)) return adRequest;

        return isTestMode ? "https://api-test.sdkhost.example/san/get_ads" : "https://api.sdkhost.example/san/get_ads?version=3";
    }

}
