/*
 * Records ad loads and shows per placement and per placement-network pair, and answers the
 * interval and cap lookups PacingChecker and other callers make. Counters live in a
 * PreferenceStore under keys that begin with "DATA-" plus the day (yyyyMMdd) or hour (yyyyMMddHH),
 * so each new day or hour starts from zero. Show timestamps are persisted, while load timestamps
 * exist only in the in-memory lastLoadTimes map. Limits come from controlConfigMap, which
 * loadControlConfigs fills from the "AD_C" preference; an unknown placement gets 0 intervals and
 * Integer.MAX_VALUE limits. getInstance calls refreshKeys each time so the day prefixes can roll
 * over.
 */
package ads.control;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.Prefs;
import app.util2.PreferenceStore;

/**
 * Manage ad statistics records for ad networks and
 * provide their last loading times and displaying counts.
 */
public class AdStatsManager {
    /**
     * Day in yyyyMMdd form. The five prefixes below are derived from it in refreshKeys and are
     * rebuilt together whenever it changes.
     */
    String currentDay;
    /**
     * removeStaleKeys keeps only "DATA-" keys that start with this prefix.
     */
    String dataPrefix;
    String loadPlacementPrefix;
    String loadSpotPrefix;
    String showPlacementPrefix;
    String showSpotPrefix;

    /**
     * Time of the last date check in refreshKeys; 0 forces the first call to check.
     */
    long lastRefreshTime = 0;
    PreferenceStore storage;
    SimpleDateFormat dayFormat;
    SimpleDateFormat hourFormat;

    /**
     * Load timestamps keyed "LP_TS_"+placementId or "LS_TS_"+placementId+networkId. They are not
     * written to storage, so a new instance starts with none.
     */
    Map<String, Long> lastLoadTimes;
    /**
     * Placement id to config; a ConcurrentHashMap, so lookups may run while loadControlConfigs
     * adds entries.
     */
    Map<String, AdControlConfig> controlConfigMap;

    private static volatile AdStatsManager instance;

    /**
     * Double-checked lazy creation; volatile on instance lets the unsynchronized first check see a
     * fully built object. The context is used only to build the first instance.
     */
    public static AdStatsManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (AdStatsManager.class) {
                if (instance == null) {
                    instance = new AdStatsManager(context);
                }
            }
        }
        instance.refreshKeys();
        return instance;
    }

    /**
     * Prefixes are computed before configs load, so counter reads made right after construction
     * use today's keys.
     */
    private AdStatsManager(@NonNull Context context) {
        this.storage = new PreferenceStore(context, "ad_c");
        this.lastLoadTimes = new HashMap<>();
        this.controlConfigMap = new ConcurrentHashMap<>();
        this.dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        this.hourFormat = new SimpleDateFormat("yyyyMMddHH", Locale.US);
        refreshKeys();
        loadControlConfigs(context);
    }

    /**
     * Synchronized so two callers cannot rebuild prefixes at once. Example: called 4 minutes after
     * the last check, it returns at once. Called 11 minutes after, it formats today's date and
     * rebuilds the prefixes only if the date differs from currentDay. A day change is therefore
     * picked up up to ten minutes late.
     */
    private synchronized void refreshKeys() {
        if (System.currentTimeMillis() - lastRefreshTime < TimeUnit.MINUTES.toMillis(10)) {
            return;
        }

        lastRefreshTime = System.currentTimeMillis();

        Date today = new Date(System.currentTimeMillis());
        String sDay = dayFormat.format(today);
        if (TextUtils.equals(currentDay, sDay)) return;

        currentDay = sDay;
        dataPrefix = "DATA-" + currentDay;
        // Spot keys append networkId directly after placementId.
        loadPlacementPrefix = dataPrefix + "-LP_C_";
        loadSpotPrefix = dataPrefix + "-LS_C_";
        showPlacementPrefix = dataPrefix + "-SP_C_";
        showSpotPrefix = dataPrefix + "-SS_C_";
    }

    /**
     * Returns 0, meaning no wait, when the placement has no config.
     */
    long getPlacementLoadingInterval(@NonNull String placementId) {
        /*
            广告位缓存之后, 至少要间隔一段时间才能继续缓存
         */
        if (!controlConfigMap.containsKey(placementId)) return 0L;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getPlaceLoadingInterval() : 0L;
    }

    /**
     * Falls back to 0 like the loading interval. get returns null for an unknown id, so the null
     * check covers a missing config.
     */
    long getPlacementShowingInterval(@NonNull String placementId) {
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getPlaceShowingInterval() : 0L;
    }

    /**
     * Written to storage by recordShow, so it persists across instances; 0 when the placement was
     * never shown.
     */
    long getPlacementLastShowTime(@NonNull String placementId) {
        String key = "SP_TS_" + placementId;
        return storage.getLong(key, 0);
    }

    /**
     * Reads through showPlacementPrefix, so once refreshKeys moves to a new day this resolves to a
     * fresh key that reads 0.
     */
    int getPlacementDailyShowCount(@NonNull String placementId) {
        String key = showPlacementPrefix + placementId;
        return storage.getInt(key, 0);
    }


    int getPlacementDailyLoadCount(@NonNull String placementId) {
        String key = loadPlacementPrefix + placementId;
        return storage.getInt(key, 0);
    }

    /**
     * Same lookup as getPlacementLoadingInterval; this is the one PacingChecker calls.
     */
    long getPlacementLoadingIntervalForPlacement(@NonNull String placementId) {
        if (!controlConfigMap.containsKey(placementId)) return 0L;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getPlaceLoadingInterval() : 0L;
    }

    /**
     * Reads only the in-memory map. 0 means this instance recorded no load, which PacingChecker
     * treats as the interval having elapsed.
     */
    long getPlacementLastLoadTime(@NonNull String placementId) {
        String key = "LP_TS_" + placementId;
        return lastLoadTimes.containsKey(key) ? lastLoadTimes.get(key) : 0;
    }

    /**
     * Builds the hour key on every call instead of from a cached prefix, so the count moves to a
     * new key as soon as the clock hour changes. This matches the key recordShow writes during the
     * same hour.
     */
    int getPlacementHourlyShowCount(@NonNull String placementId) {
        String current = "DATA-" + hourFormat.format(new Date(System.currentTimeMillis()));
        String key = current + "-SP_C_" + placementId;
        return storage.getInt(key, 0);
    }

    /**
     * Integer.MAX_VALUE when the placement has no config, so an unconfigured placement is never
     * capped.
     */
    int getPlacementDailyShowLimit(@NonNull String placementId) {
        if (!controlConfigMap.containsKey(placementId)) return Integer.MAX_VALUE;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getPlaceDailyShowingCount() : Integer.MAX_VALUE;
    }

    int getPlacementHourlyLoadCount(@NonNull String placementId) {
        String current = "DATA-" + hourFormat.format(new Date(System.currentTimeMillis()));
        String key = current + "-LP_C_" + placementId;
        return storage.getInt(key, 0);
    }

    int getPlacementHourlyLoadLimit(@NonNull String placementId) {
        if (!controlConfigMap.containsKey(placementId)) return Integer.MAX_VALUE;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getPlaceHourlyLoadCount() : Integer.MAX_VALUE;
    }

    int getPlacementHourlyShowLimit(@NonNull String placementId) {
        if (!controlConfigMap.containsKey(placementId)) return Integer.MAX_VALUE;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getPlaceHourlyShowingCount() : Integer.MAX_VALUE;
    }

    /**
     * Stamps the in-memory load time, then raises both the day and the hour counter for the pair.
     * Example: stored daily 2 and hourly 0 become 3 and 1, and both values are logged.
     */
    public void recordSpotLoad(@NonNull String placementId, @NonNull String networkId) {
        lastLoadTimes.put("LS_TS_" + placementId + networkId, System.currentTimeMillis());
        String key = loadSpotPrefix + placementId + networkId;
        int dailyCount = storage.getInt(key, 0) + 1;
        storage.putInt(key, dailyCount);

        String current = "DATA-" + hourFormat.format(new Date(System.currentTimeMillis()));
        String hourlyKey = current + "-LS_C_" + placementId + networkId;
        int hourlyCount = storage.getInt(hourlyKey, 0) + 1;
        storage.putInt(hourlyKey, hourlyCount);
        AdLogger.log("AC.Recorder", placementId + "_" + networkId + "#recordAdSpotLoad dailyCount = " + dailyCount + " hourlyCount = " + hourlyCount);
    }

    /**
     * An empty placementId skips every write and only logs the failure; networkId is not checked.
     * Otherwise it stamps the placement and spot show times, then raises four counters: placement
     * and spot, each per day and per hour.
     */
    public void recordShow(@NonNull String placementId, @NonNull String networkId) {
        // Check arguments
        String message;
        if (TextUtils.isEmpty(placementId)) {
            message = "#recordAdShow failed with empty placementId";
        } else {
            // PacingChecker compares these two timestamps against the showing intervals.
            storage.putLong("SP_TS_" + placementId, System.currentTimeMillis());
            storage.putLong("SS_TS_" + placementId + networkId, System.currentTimeMillis());
            String showPlacementKey = showPlacementPrefix + placementId;
            String showSpotKey = showSpotPrefix + placementId + networkId;
            int placeDailyCount = storage.getInt(showPlacementKey, 0);
            placeDailyCount += 1;
            storage.putInt(showPlacementKey, placeDailyCount);
            int spotDailyCount = storage.getInt(showSpotKey, 0);
            spotDailyCount += 1;
            storage.putInt(showSpotKey, spotDailyCount);

            // The hour key comes from the clock while the day prefix comes from currentDay. Just
            // after midnight the hour key can already name the new day while the day counters
            // still use the old prefix until refreshKeys runs.
            String current = "DATA-" + hourFormat.format(new Date(System.currentTimeMillis()));
            String placementCountHourlyKey = current + "-SP_C_" + placementId;
            String spotCountHourlyKey = current + "-SS_C_" + placementId + networkId;
            int placeHourlyShow = storage.getInt(placementCountHourlyKey, 0);
            placeHourlyShow += 1;

            storage.putInt(placementCountHourlyKey, placeHourlyShow);
            int spotHourlyShow = storage.getInt(spotCountHourlyKey, 0);
            spotHourlyShow += 1;
            storage.putInt(spotCountHourlyKey, spotHourlyShow);
            message = placementId + "_" + networkId + "#recordAdShow "
                    + " placeDailyCount = " + placeDailyCount
                    + " placeHourlyCount = " + placeHourlyShow
                    + " spotDailyCount = " + spotDailyCount
                    + " spotHourlyCount = " + spotHourlyShow;
        }
        AdLogger.log("AC.Recorder", message);
    }

    /**
     * In-memory like the placement load time; 0 when this instance has recorded no load for the
     * pair.
     */
    long getSpotLastLoadTime(@NonNull String placementId, @NonNull String networkId) {
        String key = "LS_TS_" + placementId + networkId;
        return lastLoadTimes.containsKey(key) ? lastLoadTimes.get(key) : 0;
    }

    /**
     * Looks up the placement config, then the network within it. A missing placement gives 0 here,
     * and a missing network gives 0 from AdControlConfig.
     */
    long getSpotLoadingInterval(@NonNull String placementId, @NonNull String networkId) {
        if (!controlConfigMap.containsKey(placementId)) return 0L;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getSpotLoadingInterval(networkId) : 0L;
    }

    /**
     * Read from storage, written by recordShow.
     */
    long getSpotLastShowTime(@NonNull String placementId, @NonNull String networkId) {
        String key = "SS_TS_" + placementId + networkId;
        return storage.getLong(key, 0);
    }

    long getSpotShowingInterval(@NonNull String placementId, @NonNull String networkId) {
        if (!controlConfigMap.containsKey(placementId)) return 0L;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getSpotShowingInterval(networkId) : 0L;
    }

    /**
     * Today's per-pair load count, via loadSpotPrefix.
     */
    int getSpotDailyLoadCount(@NonNull String placementId, @NonNull String networkId) {
        String key = loadSpotPrefix + placementId + networkId;
        return storage.getInt(key, 0);
    }

    /**
     * Integer.MAX_VALUE when either the placement or the network has no config.
     */
    int getSpotDailyLoadLimit(@NonNull String placementId, @NonNull String networkId) {
        if (!controlConfigMap.containsKey(placementId)) return Integer.MAX_VALUE;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getSpotDailyLoadCount(networkId) : Integer.MAX_VALUE;
    }

    /**
     * Hour key built the same way recordSpotLoad builds it.
     */
    int getSpotHourlyLoadCount(@NonNull String placementId, @NonNull String networkId) {
        String current = "DATA-" + hourFormat.format(new Date(System.currentTimeMillis()));
        String key = current + "-LS_C_" + placementId + networkId;
        return storage.getInt(key, 0);
    }

    int getSpotHourlyLoadLimit(@NonNull String placementId, @NonNull String networkId) {
        if (!controlConfigMap.containsKey(placementId)) return Integer.MAX_VALUE;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getSpotHourlyLoadCount(networkId) : Integer.MAX_VALUE;
    }

    int getSpotDailyShowCount(@NonNull String placementId, @NonNull String networkId) {
        String key = showSpotPrefix + placementId + networkId;
        return storage.getInt(key, 0);
    }

    int getSpotDailyShowLimit(@NonNull String placementId, @NonNull String networkId) {
        if (!controlConfigMap.containsKey(placementId)) return Integer.MAX_VALUE;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getSpotDailyShowingCount(networkId) : Integer.MAX_VALUE;
    }

    int getSpotHourlyShowCount(@NonNull String placementId, @NonNull String networkId) {
        String current = "DATA-" + hourFormat.format(new Date(System.currentTimeMillis()));
        String key = current + "-SS_C_" + placementId + networkId;
        return storage.getInt(key, 0);
    }

    int getSpotHourlyShowLimit(@NonNull String placementId, @NonNull String networkId) {
        if (!controlConfigMap.containsKey(placementId)) return Integer.MAX_VALUE;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getSpotHourlyShowingCount(networkId) : Integer.MAX_VALUE;
    }

    /**
     * Parses a JSON array of placement configs from the "AD_C" preference. Each non-null config is
     * put into controlConfigMap, replacing any entry with the same placement id and keeping
     * entries for other ids. An empty preference changes nothing. Malformed JSON or a non-object
     * element throws JSONException, which is caught; configs added before that point stay.
     */
    public void loadControlConfigs(@NonNull Context context) {
        String rawControlConfig = Prefs.getStringOrEmpty(context, "AD_C");
        try {
            JSONArray jsonArray;
            if (TextUtils.isEmpty(rawControlConfig)) {
                return;
            } else {
                jsonArray = new JSONArray(rawControlConfig);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    AdControlConfig adControlConfig = AdControlConfig.fromJson(jsonObject);
                    AdLogger.log("AC.Recorder", "#parseControllerConfig " + adControlConfig);
                    if (adControlConfig != null) {
                        controlConfigMap.put(adControlConfig.getPlacementId(), adControlConfig);
                    }
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Deletes every stored key that starts with "DATA-" but not with the current dataPrefix, that
     * is, counters from earlier days. Today's hourly keys share the day prefix and are kept.
     * Timestamp keys such as SP_TS_ and SS_TS_ do not start with "DATA-" and are never removed.
     * The result depends on dataPrefix, which refreshKeys sets.
     */
    public void removeStaleKeys() {
        Map<String, ?> allKeys = storage.getAll();
        if (allKeys.isEmpty()) {
            return;
        }

        StringBuilder sb = new StringBuilder(32);
        sb.append("#refreshControlConfig removed [ ");
        String prefix = "DATA-";
        for (Map.Entry<String, ?> ent : allKeys.entrySet()) {
            String key = ent.getKey();
            if (key.startsWith(prefix) && !key.startsWith(dataPrefix)) {
                storage.remove(key);
                sb.append(key).append(", ");
            }
        }
        sb.append(" ]");
        AdLogger.log("AC.Recorder", sb.toString());
    }

    int getPlacementDailyLoadLimit(@NonNull String placementId) {
        if (!controlConfigMap.containsKey(placementId)) return Integer.MAX_VALUE;
        AdControlConfig storePlacementConfig = controlConfigMap.get(placementId);
        return storePlacementConfig != null ? storePlacementConfig.getPlaceDailyLoadCount() : Integer.MAX_VALUE;
    }

    /**
     * Counts the same way as recordSpotLoad, but for the placement alone; the stamped time feeds
     * getPlacementLastLoadTime.
     */
    public void recordPlacementLoad(@NonNull String placementId) {
        lastLoadTimes.put("LP_TS_" + placementId, System.currentTimeMillis());
        String key = loadPlacementPrefix + placementId;
        int dailyCount = storage.getInt(key, 0) + 1;
        storage.putInt(key, dailyCount);

        String current = "DATA-" + hourFormat.format(new Date(System.currentTimeMillis()));
        String hourlyKey = current + "-LP_C_" + placementId;
        int hourlyCount = storage.getInt(hourlyKey, 0) + 1;
        storage.putInt(hourlyKey, hourlyCount);
        AdLogger.log("AC.Recorder", placementId + "#recordAdPlacementLoad dailyCount = " + dailyCount + " hourlyCount = " + hourlyCount);
    }
}
