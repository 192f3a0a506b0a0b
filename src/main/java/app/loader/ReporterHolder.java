package app.loader;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.util2.AppStore;
import san.stats.SanStatsHelper;

/**
 * Reports of the SDK's landing pages: an action the page asked for, as a SanStats event.
 */
public class ReporterHolder {

    public static void report(JSONObject info, String portal, mads.action.AdData adData) {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, info.optString(key));
        }
        map.put("portal", portal);
        SanStatsHelper.onEvent(AppStore.getAppContext(), "Mads_JsAction", map);
    }
}
