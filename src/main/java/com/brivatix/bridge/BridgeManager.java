package com.brivatix.bridge;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import ad.redirect.AdData;
import app.message.MessageInfo;
import app.message.MessageSender;
import app.util2.AppStore;
import app.util2.PreferenceStore;
import engine.MadsDatabase;
import san.stats.SanStatsHelper;

/**
 * The SDK's reports to its host: events of installed packages, tracking urls kept for a later
 * send, and whether the host may sync.
 */
public class BridgeManager {

    /** An event of a package (such as its install) as a SanStats event. */
    public static void trackEvent(String packageName, String event) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkg", packageName);
        map.put("event", event);
        SanStatsHelper.onEvent(AppStore.getAppContext(), "Bridge_Event", map);
    }

    public static void setSyncEnabled(boolean enabled) {
        new PreferenceStore(AppStore.getAppContext(), "mads_bridge").putBoolean("sync_enabled", enabled);
    }

    /** Tracking urls of the ad that could not be sent, kept in the local ad store. */
    public static void reportAdWithTags(AdData adData, List<String> trackUrls) {
        MadsDatabase.getInstance().insertTrackUrls(adData, trackUrls);
    }

    private static String packageOf(AdData adData) {
        return adData.getProductInfo() == null ? "" : adData.getProductInfo().getProductName();
    }

    /** A click on the ad, told to the host. */
    public static void reportAd(AdData adData) {
        trackEvent(packageOf(adData), "click");
    }

    /**
     * A reservation ad handed to the host from channel; true when it names a package the host can
     * reserve.
     */
    public static boolean showAd(Context context, AdData adData, boolean fromClick, String channel) {
        String pkg = packageOf(adData);
        trackEvent(pkg, (fromClick ? "reserve_click_" : "reserve_") + channel);
        return !pkg.isEmpty();
    }

    private static PreferenceStore reservations() {
        return new PreferenceStore(AppStore.getAppContext(), "mads_reservations");
    }

    private static String packageOf(String json) {
        try {
            return new JSONObject(json).optString("pkgName");
        } catch (Exception e) {
            return "";
        }
    }

    /** The page's reservation (a JSON with its "pkgName") is kept: "0", or "-1" without a package. */
    public static String getRemoteValue(String json) {
        String pkg = packageOf(json);
        if (pkg.isEmpty()) {
            return "-1";
        }
        reservations().putString(pkg, json);
        return "0";
    }

    /** The reservation kept for the package of json, "" when there is none. */
    public static String getConfig(String json) {
        return reservations().getString(packageOf(json), "");
    }

    /** Whether a reservation is kept for the package of json: "1" or "0". */
    public static String getCacheValue(String json) {
        return reservations().contains(packageOf(json)) ? "1" : "0";
    }

    /** The host's download service, when the host registered one (AppStore "action_service"). */
    public static Object getActionService() {
        return AppStore.get("action_service");
    }

    /** A download message handed to the host's service, which keeps it as the package's CPI record. */
    public static void dispatchEvent(Context context, MessageInfo info) {
        MessageSender.send(context, info);
    }
}
