package app.cache;

import android.content.Context;

import java.util.HashMap;

import app.sdk.init.SdkInitializer;
import san.stats.SanStatsHelper;

/**
 * The SDK's start report and the device ids it carries.
 */
public class CacheWarmer {

    /**
     * Reports the SDK's start with its first start times.
     */
    public static void reportInit(Context context) {
        HashMap<String, String> info = new HashMap<>();
        info.put("first_init_time", String.valueOf(SdkInitializer.getGlobalInitTime(context)));
        info.put("app_init_time", String.valueOf(SdkInitializer.getAppInitTime(context)));
        SanStatsHelper.onEvent(context, "SAN_Init", info);
    }

    /**
     * The OAID of devices that have an OAID provider; none is part of this app, so "".
     */
    public static String getOaid(Context context) {
        return "";
    }
}
