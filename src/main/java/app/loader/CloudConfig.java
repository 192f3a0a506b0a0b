/*
 * Static getters that each read one preference, usually a JSON string, and return a built-in
 * default when it is empty or fails to parse. isFunctionEnabled is the one computed rule: a
 * feature turns on once a configured number of hours has passed since an SDK init timestamp, and
 * the convenience overloads feed it different defaults. Several getters share the
 * "offline_cdn_net_dialog" object, and the two browser checks combine it with per-id disable lists
 * built by getDisabledIds. configTag is the only state kept between calls.
 */
package app.loader;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.Prefs;
import app.util2.AppStore;
import app.sdk.init.SdkInitializer;
import logging.Logger;

public class CloudConfig {

    /**
     * Null means not yet loaded. Once getConfigTag fills it, later preference changes are not seen
     * unless this is reset to null.
     */
    public static String configTag = null;

    /**
     * A zero default interval means the feature is on unless the stored config gives this format a
     * positive interval.
     */
    public static boolean isFunctionEnabledNow(String adFormat) {
        return isFunctionEnabledWithInterval(adFormat, 0);
    }

    /**
     * The -1 interval is always replaced, because a non-null defaultEnable sets the interval to 0
     * or Integer.MAX_VALUE.
     */
    public static boolean isFunctionEnabledWithDefault(String adFormat, boolean defaultEnable) {
        return isFunctionEnabled(adFormat, -1, defaultEnable);
    }

    // Enabled once the configured interval (in hours) has passed since the reference init time.
    public static boolean isFunctionEnabled(String adFormat, int defaultInterval, Boolean defaultEnable) {
        // Expected shape: a top-level "update" flag plus optional per-format objects with
        // "interval" in hours and their own "update".
        String configStr = Prefs.getString(AppStore.getAppContext(), "ad_func_d", "");
        boolean updateFlag = false;
        int interval = defaultInterval;
        // true gives interval 0, which means on at once. false gives Integer.MAX_VALUE hours,
        // about 7.7e15 ms, which still fits in a long, so the feature stays off unless the config
        // supplies an interval.
        if (defaultEnable != null) {
            interval = defaultEnable ? 0 : Integer.MAX_VALUE;
        }
        // The app init time is the reference clock unless a per-format entry switches it.
        long updateTime = SdkInitializer.getAppInitTime(AppStore.getAppContext());
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject config = new JSONObject(configStr);
                // The top-level flag is only a default for the per-format "update" read below.
                updateFlag = config.optBoolean("update");
                JSONObject funcConfig = config.optJSONObject(adFormat);
                if (funcConfig != null) {
                    interval = funcConfig.optInt("interval", interval);
                    updateFlag = funcConfig.optBoolean("update", updateFlag);
                    // The switch to the global init time happens only when this format has its own
                    // object and its effective update flag is false.
                    if (!updateFlag) {
                        updateTime = SdkInitializer.getGlobalInitTime(AppStore.getAppContext());
                    }
                }
            } catch (Exception ex) {
                // After a parse failure, interval and updateTime keep whatever values were set
                // before the exception.
                Logger.warn("CloudConfig", "#isFunctionEnable" + ex.getMessage());
            }
        }
        // A zero or negative interval returns true without looking at the clock.
        if (interval <= 0) {
            return true;
        }
        // Example: with interval 24 and the reference time 30 hours ago, diff is 108,000,000 ms,
        // which exceeds 86,400,000, so the result is true. The comparison is strict.
        long diff = System.currentTimeMillis() - updateTime;
        return diff > TimeUnit.HOURS.toMillis(interval);
    }

    public static boolean isFunctionEnabledWithInterval(String adFormat, int defaultInterval) {
        return isFunctionEnabled(adFormat, defaultInterval, null);
    }

    /**
     * "is_show_gp" defaults to shown, and any exception keeps that default.
     */
    public static boolean isGpDialogShown() {
        boolean gpDialogEnabled = true;
        try {
            String innerConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "offline_cdn_net_dialog");
            if (!TextUtils.isEmpty(innerConfig)) {
                JSONObject jsonObject = new JSONObject(innerConfig);
                gpDialogEnabled = jsonObject.optBoolean("is_show_gp", true);
            }
        } catch (Exception ignored) {
        }
        return gpDialogEnabled;
    }

    /**
     * The default is three minutes (180,000 ms), used both for an empty config and for a missing
     * "auto_duration".
     */
    public static long getAutoDuration() {
        long autoDuration = 3 * 60 * 1000L;
        try {
            String innerConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "offline_cdn_net_dialog");
            if (!TextUtils.isEmpty(innerConfig)) {
                JSONObject jsonObject = new JSONObject(innerConfig);
                autoDuration = jsonObject.optLong("auto_duration", 3 * 60 * 1000L);
            }
        } catch (Exception ignored) {
        }
        return autoDuration;
    }

    /**
     * Stats stay on unless "enable" is explicitly false.
     */
    public static boolean isStatsEnabled() {
        boolean isStatsEnabled = true;
        try {
            String statsConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "stats_common_exfo");
            if (!TextUtils.isEmpty(statsConfig)) {
                JSONObject jsonObject = new JSONObject(statsConfig);
                isStatsEnabled = jsonObject.optBoolean("enable", true);
            }
        } catch (Exception ignored) {
        }
        return isStatsEnabled;
    }

    /**
     * Returns 5000 early for an empty config, and the same value if "card_show_time" is missing.
     */
    public static int getCardShowTime() {
        int cardShowTime = 5000;
        try {
            String cardConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "reward_config");
            if (TextUtils.isEmpty(cardConfig))
                return cardShowTime;
            JSONObject jsonObject = new JSONObject(cardConfig);
            cardShowTime = jsonObject.optInt("card_show_time", 5000);
        } catch (Exception ignored) {
        }
        return cardShowTime;
    }

    /**
     * Stored as a plain int preference, not JSON. The catch keeps 1 if the read throws.
     */
    public static int getReportMethod() {
        int reportMethod = 1;
        try {
            reportMethod = Prefs.getInt(AppStore.getAppContext(), "report_method", 1);
        } catch (Exception ignored) {
        }
        return reportMethod;
    }

    /**
     * The check-then-set is not synchronized, and the first loaded value is reused for the life of
     * the process.
     */
    public static String getConfigTag() {
        if (configTag == null) {
            configTag = Prefs.getStringOrEmpty(AppStore.getAppContext(), "config_tag");
        }
        return configTag;
    }

    /**
     * Only JSONException is caught here, whereas the sibling getters catch every Exception.
     */
    public static boolean isAutoPerformGp() {
        boolean autoPerformGp = true;
        try {
            String innerConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "offline_cdn_net_dialog");
            if (!TextUtils.isEmpty(innerConfig)) {
                JSONObject jsonObject = new JSONObject(innerConfig);
                autoPerformGp = jsonObject.optBoolean("auto_perform_gp", true);
            }
        } catch (JSONException e) {
        }
        return autoPerformGp;
    }

    /**
     * Outside defaults to false and inner defaults to true. The final !isOutside repeats those
     * same defaults for an empty config or a failure.
     */
    public static boolean shouldAutoPerform(boolean isOutside) {
        try {
            String innerConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "offline_cdn_net_dialog");
            if (!TextUtils.isEmpty(innerConfig)) {
                JSONObject jsonObject = new JSONObject(innerConfig);
                if (isOutside) {
                    return jsonObject.optBoolean("auto_perform_browser", false);
                }
                return jsonObject.optBoolean("auto_perform_inner_browser", true);
            }
        } catch (Exception e) {
        }
        return !isOutside;
    }

    /**
     * Reads "disable_out_ids" or "disable_inner_ids". A missing or non-array value gives an empty
     * list. A failure partway through keeps the ids already added.
     */
    private static List<String> getDisabledIds(boolean isOutside) {
        List<String> disableIds = new ArrayList<>();
        try {
            String innerConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "offline_cdn_net_dialog");
            if (!TextUtils.isEmpty(innerConfig)) {
                JSONObject jsonObject = new JSONObject(innerConfig);
                JSONArray jsonArray = jsonObject.optJSONArray("disable_" + (isOutside ? "out" : "inner") + "_ids");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    disableIds.add(jsonArray.getString(i));
                }
            }
        } catch (Exception ignored) {
        }
        return disableIds;
    }

    /**
     * Unlike the others, this reads a direct boolean preference with a false default.
     */
    public static boolean isStatsForbidden() {
        return Prefs.getBoolean(AppStore.getAppContext(), "forbidden_stats_result", false);
    }

    /**
     * Returns "track_type", or 1 when the config is empty, the key is missing or the parse fails.
     */
    public static int getTrackType() {
        int defaultTrackType = 1;
        try {
            String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "source_load_config");
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);
                return jsonObject.optInt("track_type", 1);
            }
        } catch (Exception ignored) {
        }
        return defaultTrackType;
    }

    /**
     * The per-id disable list is checked first, so a listed id returns false regardless of
     * "is_show_inner_browser".
     */
    public static boolean isInnerBrowserEnabled(String adId) {
        try {
            List<String> disableIds = getDisabledIds(false);
            if (disableIds.contains(adId)) {
                return false;
            }

            String innerConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "offline_cdn_net_dialog");
            if (!TextUtils.isEmpty(innerConfig)) {
                JSONObject jsonObject = new JSONObject(innerConfig);
                return jsonObject.optBoolean("is_show_inner_browser", true);
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Mirrors the inner-browser check, using the "out" list and "is_show_browser".
     */
    public static boolean isBrowserEnabled(String adId) {
        try {
            List<String> disableIds = getDisabledIds(true);
            if (disableIds.contains(adId)) {
                return false;
            }

            String innerConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "offline_cdn_net_dialog");
            if (!TextUtils.isEmpty(innerConfig)) {
                JSONObject jsonObject = new JSONObject(innerConfig);
                return jsonObject.optBoolean("is_show_browser", true);
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Reads "vast_click_area" (default 20) from the same "reward_config" object as the card show
     * time.
     */
    public static int getVastClickArea() {
        int non_full_width_percent = 20;
        try {
            String cardConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "reward_config");
            if (TextUtils.isEmpty(cardConfig))
                return non_full_width_percent;
            JSONObject jsonObject = new JSONObject(cardConfig);
            non_full_width_percent = jsonObject.optInt("vast_click_area", 20);
        } catch (Exception ignored) {
        }
        return non_full_width_percent;
    }
}
