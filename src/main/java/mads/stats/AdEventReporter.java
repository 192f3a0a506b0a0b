package mads.stats;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ad.redirect.AdData;
import app.util2.AppStore;
import san.stats.SanStatsHelper;

/**
 * SanStats events of Mads ads: resource loads, click actions and the deep links opened for
 * installed packages.
 */
public class AdEventReporter {

    private static void send(String event, HashMap<String, String> map) {
        SanStatsHelper.onEvent(AppStore.getAppContext(), event, map);
    }

    /** A resource download of an ad started. */
    public static void report(HashMap<String, String> extra) {
        send("Mads_ResLoad", extra);
    }

    /** A resource download of an ad ended (its "result" is in the map). */
    public static void reportWithResult(HashMap<String, String> extra) {
        report(extra);
    }

    /** The tracking of a click action: 1 when every tracker was reached, else 0. */
    public static void report(int result, AdData adData, String extraParam, int effectType) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("result", String.valueOf(result));
        map.put("pid", adData.getCacheTag());
        map.put("ad_id", adData.getUniqueId());
        map.put("creative_id", adData.getCreativeErrorMessage());
        map.put("extra", extraParam);
        map.put("effect_type", String.valueOf(effectType));
        send("Mads_ActionTrack", map);
    }

    /** A deep link opened (or not) for a package just installed from an ad. */
    public static void report(String portal, String extraJson, String pid, String placementId, String creativeId,
                              String action, String result, String msg, String tag, String url) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("portal", portal);
        map.put("extra", extraJson);
        map.put("pid", pid);
        map.put("placement_id", placementId);
        map.put("creative_id", creativeId);
        map.put("action", action);
        map.put("result", result);
        map.put("msg", msg);
        map.put("tag", tag);
        map.put("url", url);
        send("Mads_DeepLink", map);
    }

    /** The deep link of a clicked ad: "success", or "fail" with the reason. */
    public static void reportClickResult(String rid, String adId, String pid, String tagId, String creativeId,
                                         String action, String result, String reason, String packageName, String url) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("rid", rid);
        map.put("ad_id", adId);
        map.put("pid", pid);
        map.put("tag", tagId);
        map.put("creative_id", creativeId);
        map.put("action", action);
        map.put("result", result);
        map.put("msg", reason);
        map.put("pkg", packageName);
        map.put("url", url);
        send("Mads_DeepLink", map);
    }

    /** The action a click ran: result 1 when handled, code as ActionUtils.mapErrorCode gives it. */
    public static void reportAdClick(int result, int code, AdData adData, String channel, long durationMs) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("result", String.valueOf(result));
        map.put("code", String.valueOf(code));
        map.put("pid", adData.getCacheTag());
        map.put("ad_id", adData.getUniqueId());
        map.put("creative_id", adData.getCreativeErrorMessage());
        map.put("channel", channel);
        map.put("duration", String.valueOf(durationMs));
        send("Mads_ClickAction", map);
    }
}
