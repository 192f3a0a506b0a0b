package mads.stats;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.util2.AppStore;
import san.stats.SanStatsHelper;

/**
 * SanStats events of the CPI path: tracking pings, install reports and their stored results,
 * packages added or upgraded, and landing-page errors.
 */
public class CpiStatusReporter {

    private static void send(String event, HashMap<String, String> map) {
        SanStatsHelper.onEvent(AppStore.getAppContext(), event, map);
    }

    public static void reportError(int errorCode, String description, String url) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("error_code", String.valueOf(errorCode));
        map.put("msg", description);
        map.put("url", url);
        send("CPI_LandingError", map);
    }

    /** One tracking ping (show or click) and its result. */
    public static void report(int eventType, String key, String result, int retry, long duration, String adId,
                              boolean hasTrackingId, String detail) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", String.valueOf(eventType));
        map.put("key", key);
        map.put("result", result);
        map.put("retry", String.valueOf(retry));
        map.put("duration", String.valueOf(duration));
        map.put("ad_id", adId);
        map.put("has_tid", String.valueOf(hasTrackingId));
        map.put("detail", detail);
        send("CPI_Track", map);
    }

    /** One install report to the CPI server and its result. */
    public static void report(boolean success, String trackingId, String altPackageName, String packageName,
                              String versionName, int versionCode, int packageType, int competeType, int appStatus,
                              int portal, String subPortal, int retryCount, String status, boolean isCompete,
                              String competeList, String extraA, String extraB, String msg) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("result", success ? "success" : "failed");
        map.put("tid", trackingId);
        map.put("alt_pkg", altPackageName);
        map.put("pkg", packageName);
        map.put("ver_name", versionName);
        map.put("ver_code", String.valueOf(versionCode));
        map.put("pkg_type", String.valueOf(packageType));
        map.put("compete_type", String.valueOf(competeType));
        map.put("app_status", String.valueOf(appStatus));
        map.put("portal", String.valueOf(portal));
        map.put("sub_portal", subPortal);
        map.put("retry", String.valueOf(retryCount));
        map.put("status", status);
        map.put("is_compete", String.valueOf(isCompete));
        map.put("compete_list", competeList);
        map.put("extra_a", extraA);
        map.put("extra_b", extraB);
        map.put("msg", msg);
        send("CPI_Report", map);
    }

    /** A report's result written to the stored record. */
    public static void reportCache(String recordKey, String altPackageName, String packageName, String result,
                                   int step, String trackingId) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("record", recordKey);
        map.put("alt_pkg", altPackageName);
        map.put("pkg", packageName);
        map.put("result", result);
        map.put("step", String.valueOf(step));
        map.put("tid", trackingId);
        send("CPI_Record", map);
    }

    public static void reportAdded(String packageName, String versionName, int versionCode) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("pkg", packageName);
        map.put("ver_name", versionName);
        map.put("ver_code", String.valueOf(versionCode));
        send("CPI_PkgAdded", map);
    }

    public static void reportUpgrade(String packageName, String versionName, int versionCode, String source, int flags) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("pkg", packageName);
        map.put("ver_name", versionName);
        map.put("ver_code", String.valueOf(versionCode));
        map.put("source", source);
        map.put("flags", String.valueOf(flags));
        send("CPI_PkgUpgrade", map);
    }
}
