package app.stats3;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.util2.AppStore;
import log.Logger;
import san.stats.SanStatsHelper;

/**
 * The load of an ad resource (a native video, a VAST creative) as a SanStats event.
 */
public class EventTracker {

    public static void track(String pid, String creativeId, String url, String action, long duration,
                             String result, String type) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("pid", pid);
        map.put("creative_id", creativeId);
        map.put("url", url);
        map.put("action", action);
        map.put("duration", String.valueOf(duration));
        map.put("result", result);
        map.put("type", type);
        SanStatsHelper.onEvent(AppStore.getAppContext(), "Mads_ResLoad", map);
        Logger.d("Stats.Common", "#onEvent[Mads_ResLoad]  Info = " + map);
    }
}
