package config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import ad.core.ActivityLifecycleTracker;
import app.util2.AppStore;
import app.util2.Prefs;

/**
 * Cloud flags and app state read by the ad loaders.
 */
public class AppConfig {

    /**
     * Whether an anchor instance waits its start interval plus its wait time instead of the
     * anchor wait time. Cloud key "anchor_interval_mode", off by default.
     */
    public static boolean isAnchorIntervalMode() {
        return Prefs.getBoolean(AppStore.getAppContext(), "anchor_interval_mode", false);
    }

    /**
     * How long a Mads VAST creative may take to load. Cloud key "mads_vast_timeout", 10 s by
     * default.
     */
    public static long getVastTimeout() {
        return Prefs.getLong(AppStore.getAppContext(), "mads_vast_timeout", 10000L);
    }

    /**
     * How long a Mads video creative may take to download. Cloud key "mads_download_timeout", 30 s
     * by default.
     */
    public static long getDownloadTimeout() {
        return Prefs.getLong(AppStore.getAppContext(), "mads_download_timeout", 30000L);
    }

    /**
     * Whether the app is in the foreground.
     */
    public static boolean isRunning() {
        return !ActivityLifecycleTracker.getInstance().isAppInBackground();
    }

    /**
     * Characters a CTA label keeps before it is cut with "...". Cloud key "cta_max_text_length",
     * 20 by default.
     */
    public static int getMaxTextLength() {
        return Prefs.getInt(AppStore.getAppContext(), "cta_max_text_length", 20);
    }

    /**
     * Visible percent at which a native video goes on playing. Cloud key "video_resume_percent",
     * 50 by default.
     */
    public static int getResumeThreshold() {
        return Prefs.getInt(AppStore.getAppContext(), "video_resume_percent", 50);
    }

    /**
     * Visible percent under which a native video pauses. Cloud key "video_pause_percent", 50 by
     * default.
     */
    public static int getPauseThreshold() {
        return Prefs.getInt(AppStore.getAppContext(), "video_pause_percent", 50);
    }

    /**
     * Whether a native video starts again once it ends. Cloud key "video_loop_play", off by
     * default.
     */
    public static boolean isLoopPlay() {
        return Prefs.getBoolean(AppStore.getAppContext(), "video_loop_play", false);
    }

    /**
     * Whether the ad server's answers fill play queues (every listed position kept). Cloud key
     * "mads_play_queue", off by default.
     */
    public static boolean isPlayQueueEnabled(Context context) {
        return Prefs.getBoolean(context, "mads_play_queue", false);
    }

    /**
     * Whether an ad's positions are narrowed to the requested ones. Cloud key "mads_pos_filter",
     * off by default.
     */
    public static boolean isFilterEnabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "mads_pos_filter", false);
    }

    /**
     * The positions the SDK asks the ad server for: cloud key "mads_request_pos_ids", a JSON array.
     */
    public static List<String> getRequestPosIds() {
        List<String> ids = new ArrayList<>();
        try {
            String value = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_request_pos_ids");
            JSONArray array = new JSONArray(TextUtils.isEmpty(value) ? "[]" : value);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getString(i));
            }
        } catch (Exception e) {
            // none
        }
        return ids;
    }

    /**
     * Whether the resources of stored ads are fetched ahead. Cloud key "mads_cache_enabled", on by
     * default.
     */
    public static boolean isCacheEnabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "mads_cache_enabled", true);
    }
}
