/*
 * Registers the launch SDK with a client whose collector forwards each event to SanStatsHelper and
 * the log, and whose config provider answers variable lookups from Prefs.
 */
package app.launch;

import android.content.Context;

import en.hance.launchsdk.ConfigProvider;
import en.hance.launchsdk.DataCollector;
import en.hance.launchsdk.LaunchListeners;
import en.hance.launchsdk.LaunchSdkClient;

import java.util.HashMap;

import app.log.Logger;
import app.util2.Prefs;
import san.stats.SanStatsHelper;

public class LaunchHelper {

    private static String lookup(Context ctx, String varName) {
        return Prefs.getStringOrEmpty(ctx, varName);
    }

    private static void logEvent(Context context, String eventId, HashMap eventInfo) {
        // The stats call receives its own copy of the event map.
        SanStatsHelper.onEvent(context, eventId, new HashMap<>(eventInfo));
        Logger.log("Launch.SDK.Helper", "#onEvent[" + eventId + "]  Info = " + eventInfo);
    }

    public static void initSdk(Context ctx) {

        DataCollector collector = (eventId, eventInfo) -> logEvent(ctx, eventId, eventInfo);

        // Each lookup reads preferences under the variable name itself, using
        // Prefs.getStringOrEmpty.
        ConfigProvider provider = varName -> lookup(ctx, varName);

        LaunchListeners.register(ctx, new LaunchSdkClient.Builder()
                .setCollector(collector)
                .setConfigProvider(provider)
                .build());
    }
}
