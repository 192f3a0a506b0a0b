package app.stats3;

import android.content.Context;

import java.util.HashMap;

import san.stats.SanStatsHelper;

/**
 * Stats of the cloud config sync: the result code of each attempt, its portal and duration.
 */
public class StatsReporter {

    public static void record(Context context, String code, String portal, long duration) {
        HashMap<String, String> info = new HashMap<>();
        info.put("code", code);
        info.put("portal", portal);
        info.put("duration", String.valueOf(duration));
        SanStatsHelper.onEvent(context, "SAN_CloudConfig", info);
    }
}
