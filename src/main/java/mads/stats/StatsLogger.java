package mads.stats;

import org.json.JSONArray;

import java.util.HashMap;

import app.util2.AppStore;
import san.stats.SanStatsHelper;

/**
 * Reports the installed apps sent with an ad request.
 */
public class StatsLogger {

    public static void report(JSONArray apps) {
        HashMap<String, String> info = new HashMap<>();
        info.put("apps", apps.toString());
        info.put("count", String.valueOf(apps.length()));
        SanStatsHelper.onEvent(AppStore.getAppContext(), "SAN_AppList", info);
    }
}
