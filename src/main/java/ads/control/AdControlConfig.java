/*
 * Holds the pacing and frequency-cap settings for one ad placement, plus a set of the same limits
 * for each ad network within it, keyed by network id, all read from a compact JSON object.
 * fromJson is the only code that fills an instance: it reads the placement fields, then passes the
 * same object to parseSpotConfigs for the per-network array. Absent values fall back to 0 for
 * intervals and Integer.MAX_VALUE for counts. The per-network getters return the same fallbacks
 * for a network with no entry, so callers can treat any missing setting as no limit. Every setter
 * is private, so once built an instance is only read.
 */
package ads.control;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AC配置
 */
public class AdControlConfig {

    //广告位ID
    private String placementId;
    //广告位上次广告缓存间隔
    private long placeLoadingInterval;
    //广告位广告展示时间间隔
    private long placeShowingInterval;
    //广告位每日可缓存次数
    private int placeDailyLoadCount;
    //广告位每小时可缓存次数
    private int placeHourlyLoadCount;
    //广告位每日可展示次数
    private int placeDailyShowingCount;
    //广告位每小时可展示次数
    private int placeHourlyShowingCount;
    //广告商控制SpotConfig
    private Map<String, SpotConfig> spotConfigs = new HashMap<>();


    private void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    private void setPlaceDailyLoadCount(int placeDailyLoadCount) {
        this.placeDailyLoadCount = placeDailyLoadCount;
    }


    /**
     * Builds the network-id map from the array under "s". Entries with an empty or absent "n_id"
     * are skipped, and a repeated id replaces the earlier entry. A missing "s" key, or an element
     * that is not an object, throws JSONException. That ends the loop and returns whatever was
     * collected before it, possibly an empty map.
     */
    private static Map<String, SpotConfig> parseSpotConfigs(JSONObject jsonObject) {
        Map<String, SpotConfig> spotConfigMap = new HashMap<>();
        try {
            JSONArray spots = jsonObject.getJSONArray("s");
            for (int i = 0; i < spots.length(); i++) {
                JSONObject spot = spots.getJSONObject(i);
                if (spot != null) {
                    //广告商ID
                    String networkId = spot.optString("n_id");
                    if (!TextUtils.isEmpty(networkId)) {
                        // Unset fields default the same way as in fromJson: an interval of 0 means
                        // no wait is enforced, and a count of Integer.MAX_VALUE means no cap.
                        SpotConfig spotConfig = new SpotConfig(networkId);
                        //广告商缓存间隔
                        spotConfig.spotLoadingInterval = spot.optLong("s_p_l", 0L);
                        //广告商展示间隔
                        spotConfig.spotShowingInterval = spot.optLong("s_p_s", 0L);
                        spotConfig.spotDailyLoadCount = spot.optInt("s_c_l_d", Integer.MAX_VALUE);
                        spotConfig.spotHourlyLoadCount = spot.optInt("s_c_l_h", Integer.MAX_VALUE);
                        spotConfig.spotDailyShowingCount = spot.optInt("s_c_s_d", Integer.MAX_VALUE);
                        spotConfig.spotHourlyShowingCount = spot.optInt("s_c_s_h", Integer.MAX_VALUE);
                        spotConfigMap.put(networkId, spotConfig);
                    }
                }
            }
        } catch (JSONException e) {
        }
        return spotConfigMap;
    }

    /**
     * Returns null when "pid" is absent or empty, because the placement id is the key the config
     * is stored under; callers must check for null. Example: {"pid":"a","p_p_l":30000} gives a
     * 30000 loading interval, a 0 showing interval, Integer.MAX_VALUE for all four counts, and no
     * network entries because "s" is missing.
     */
    public static AdControlConfig fromJson(@NonNull JSONObject jsonObject) {
        AdControlConfig adControlConfig = new AdControlConfig();
        adControlConfig.setPlacementId(jsonObject.optString("pid"));
        if (TextUtils.isEmpty(adControlConfig.getPlacementId())) {
            return null;
        }

        adControlConfig.setPlaceLoadingInterval(jsonObject.optLong("p_p_l", 0L));
        adControlConfig.setPlaceShowingInterval(jsonObject.optLong("p_p_s", 0L));
        adControlConfig.setPlaceDailyLoadCount(jsonObject.optInt("p_c_l_d", Integer.MAX_VALUE));
        adControlConfig.setPlaceHourlyLoadCount(jsonObject.optInt("p_c_l_h", Integer.MAX_VALUE));
        adControlConfig.setPlaceDailyShowingCount(jsonObject.optInt("p_c_s_d", Integer.MAX_VALUE));
        adControlConfig.setPlaceHourlyShowingCount(jsonObject.optInt("p_c_s_h", Integer.MAX_VALUE));

        // Replaces the field's initial empty map. parseSpotConfigs returns a map on every path, so
        // the getters can call containsKey without a null check.
        adControlConfig.spotConfigs = parseSpotConfigs(jsonObject);
        return adControlConfig;
    }

    private void setPlaceShowingInterval(long placeShowingInterval) {
        this.placeShowingInterval = placeShowingInterval;
    }


    private void setPlaceLoadingInterval(long placeLoadingInterval) {
        this.placeLoadingInterval = placeLoadingInterval;
    }

    private void setPlaceHourlyShowingCount(int placeHourlyShowingCount) {
        this.placeHourlyShowingCount = placeHourlyShowingCount;
    }

    private void setPlaceDailyShowingCount(int placeDailyShowingCount) {
        this.placeDailyShowingCount = placeDailyShowingCount;
    }

    private void setPlaceHourlyLoadCount(int placeHourlyLoadCount) {
        this.placeHourlyLoadCount = placeHourlyLoadCount;
    }

    /**
     * Package-private and empty; fromJson fills the fields through the private setters.
     */
    AdControlConfig() {
    }

    /**
     * Each per-network count getter looks the network up in spotConfigs and returns
     * Integer.MAX_VALUE (no cap) when it has no entry.
     */
    public int getSpotHourlyShowingCount(@NonNull String networkId) {
        if (spotConfigs.containsKey(networkId)) {
            return spotConfigs.get(networkId).spotHourlyShowingCount;
        }
        return Integer.MAX_VALUE;
    }

    public int getSpotHourlyLoadCount(@NonNull String networkId) {
        if (spotConfigs.containsKey(networkId)) {
            return spotConfigs.get(networkId).spotHourlyLoadCount;
        }
        return Integer.MAX_VALUE;
    }

    public int getSpotDailyShowingCount(@NonNull String networkId) {
        if (spotConfigs.containsKey(networkId)) {
            return spotConfigs.get(networkId).spotDailyShowingCount;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * The per-network interval getters fall back to 0 instead, which pacing checks read as no
     * interval.
     */
    public long getSpotLoadingInterval(@NonNull String networkId) {
        if (spotConfigs.containsKey(networkId)) {
            return spotConfigs.get(networkId).spotLoadingInterval;
        }
        return 0L;
    }

    public long getSpotShowingInterval(@NonNull String networkId) {
        if (spotConfigs.containsKey(networkId)) {
            return spotConfigs.get(networkId).spotShowingInterval;
        }
        return 0L;
    }


    public int getPlaceHourlyLoadCount() {
        return placeHourlyLoadCount;
    }

    public int getPlaceHourlyShowingCount() {
        return placeHourlyShowingCount;
    }

    public int getPlaceDailyLoadCount() {
        return placeDailyLoadCount;
    }

    public long getPlaceLoadingInterval() {
        return placeLoadingInterval;
    }

    public long getPlaceShowingInterval() {
        return placeShowingInterval;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getSpotDailyLoadCount(@NonNull String networkId) {
        if (spotConfigs.containsKey(networkId)) {
            return spotConfigs.get(networkId).spotDailyLoadCount;
        }
        return Integer.MAX_VALUE;
    }


    public int getPlaceDailyShowingCount() {
        return placeDailyShowingCount;
    }

    @Override
    public String toString() {
        // With logging off, returns Object's default string, so the configured values are not
        // rendered into text.
        if (!AdLogger.isLoggable()) return super.toString();
        return "AdControlConfig{" +
                "pid='" + placementId + '\'' +
                ", placeLoadingInterval=" + placeLoadingInterval +
                ", placeShowingInterval=" + placeShowingInterval +
                ", placeDailyLoadCount=" + placeDailyLoadCount +
                ", placeHourlyLoadCount=" + placeHourlyLoadCount +
                ", placeDailyShowingCount=" + placeDailyShowingCount +
                ", placeHourlyShowingCount=" + placeHourlyShowingCount +
                ", spotControlMap=" + spotConfigs.toString() +
                '}';
    }

    /**
     * Limits for one network within the placement. parseSpotConfigs writes its private fields
     * directly, which the enclosing class may do, and the getSpot* methods read them by networkId.
     */
    static class SpotConfig {
        //广告商ID
        private final String networkId;
        //广告商每小时可缓存次数
        private int spotHourlyLoadCount;
        //广告商每小时可展示次数
        private int spotHourlyShowingCount;
        //广告商每日可展示次数
        private int spotDailyShowingCount;
        //广告商缓存间隔
        private long spotLoadingInterval;
        //广告商展示间隔
        private long spotShowingInterval;
        //广告商每日可缓存次数
        private int spotDailyLoadCount;

        private SpotConfig(String networkId) {
            this.networkId = networkId;
        }

        @Override
        public String toString() {
            // The outer toString prints each map entry in this form.
            return "{" +
                    "networkId='" + networkId + '\'' +
                    ", spotLoadingInterval=" + spotLoadingInterval +
                    ", spotShowingInterval=" + spotShowingInterval +
                    ", spotDailyLoadCount=" + spotDailyLoadCount +
                    ", spotHourlyLoadCount=" + spotHourlyLoadCount +
                    ", spotDailyShowingCount=" + spotDailyShowingCount +
                    ", spotHourlyShowingCount=" + spotHourlyShowingCount +
                    '}';
        }
    }

}
