package com.brivatix.bridge;

import java.util.HashMap;
import java.util.List;

import ad.redirect.AdData;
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
}
