/*
 * Reads ad tuning values from JSON strings stored in preferences and returns a fixed fallback
 * whenever the stored string is empty or the parse or lookup throws. "San_CollectEnable" holds
 * per-type collection switches and intervals. "native_click" maps ad networks to allowed placement
 * types. "mab_layer_config" holds a global enable flag and per-format timing objects keyed by the
 * format name. Every call re-reads and re-parses its preference, so nothing is cached between
 * calls.
 */
package app.loader;

import android.text.TextUtils;

import org.json.JSONObject;

import app.util2.Prefs;
import app.util2.AppStore;
import ad.core.AdFormat;
import logging.Logger;

public class AdConfigReader {

    /**
     * An empty config gives true. A type missing from the config makes getJSONObject throw, so
     * that also ends at true. A type object that lacks "enable" gives false, because optBoolean
     * defaults to false.
     */
    public static boolean isCollectEnabled(String type) {
        try {
            String collectEnable = Prefs.getStringOrEmpty(AppStore.getAppContext(), "San_CollectEnable");
            if (!TextUtils.isEmpty(collectEnable)) {
                JSONObject jsonAll = new JSONObject(collectEnable);
                return jsonAll.getJSONObject(type).optBoolean("enable");
            }
        } catch (Exception e) {
            Logger.error("SAN.CloudConfig", e);
        }
        return true;
    }

    /**
     * If the type object is missing, getJSONObject throws and the caller's default is returned. If
     * the object exists but has no "interval", optLong falls back to the same default.
     */
    public static long getCollectInterval(String type, long defaultInterval) {
        try {
            String collectEnable = Prefs.getStringOrEmpty(AppStore.getAppContext(), "San_CollectEnable");
            if (!TextUtils.isEmpty(collectEnable)) {
                JSONObject jsonAll = new JSONObject(collectEnable);
                return jsonAll.getJSONObject(type).optLong("interval", defaultInterval);
            }
        } catch (Exception e) {
            Logger.error("SAN.CloudConfig", e);
        }
        return defaultInterval;
    }

    /**
     * A network's own entry takes precedence over the "all" entry. The match is a plain substring
     * test, so {"admob":"banner,native"} allows "native", while {"admob":"banner"} rejects
     * "native" even when "all" would allow it. A config with neither key allows everything.
     */
    public static boolean isNativeClickAllowed(String adNetwork, String placementType) {
        try {
            String nativeClickCfg = Prefs.getStringOrEmpty(AppStore.getAppContext(), "native_click");
            if (!TextUtils.isEmpty(nativeClickCfg)) {
                JSONObject config = new JSONObject(nativeClickCfg);
                if (config.has(adNetwork)) {
                    return config.optString(adNetwork).contains(placementType);
                } else if (config.has("all")) {
                    return config.optString("all").contains(placementType);
                }
            }
        } catch (Exception e) {
            Logger.error("SAN.CloudConfig", e);
        }
        return true;
    }

    private static String getLayerConfig() {
        return Prefs.getStringOrEmpty(AppStore.getAppContext(), "mab_layer_config");
    }

    /**
     * The 1000 default applies both when "delay_time" is absent and when the format's object is
     * missing, since the thrown exception falls through to the final return.
     */
    public static long getDelayTime(AdFormat adFormat) {
        try {
            String layerConfig = getLayerConfig();
            if (!TextUtils.isEmpty(layerConfig)) {
                JSONObject typeConfig = new JSONObject(layerConfig).getJSONObject(adFormat.getName());
                return typeConfig.optLong("delay_time", 1000);
            }
        } catch (Exception e) {
            Logger.error("SAN.CloudConfig", e);
        }
        return 1000;
    }

    /**
     * Missing key, missing format object or a parse failure all give 0.
     */
    public static long getWaitTime(AdFormat adFormat) {
        try {
            String layerConfig = getLayerConfig();
            if (!TextUtils.isEmpty(layerConfig)) {
                JSONObject typeConfig = new JSONObject(layerConfig).getJSONObject(adFormat.getName());
                return typeConfig.optLong("wait_time", 0);
            }
        } catch (Exception e) {
            Logger.error("SAN.CloudConfig", e);
        }
        return 0;
    }

    /**
     * Unlike the per-format getters, this reads "enable" at the top level of the layer config, and
     * it defaults to off.
     */
    public static boolean isLayerConfigEnabled() {
        try {
            String layerConfig = getLayerConfig();
            if (!TextUtils.isEmpty(layerConfig)) {
                JSONObject jsonObject = new JSONObject(layerConfig);
                return jsonObject.optBoolean("enable", false);
            }
        } catch (Exception e) {
            Logger.error("SAN.CloudConfig", e);
        }
        return false;
    }

    /**
     * The 3000 fallback covers a missing key, a missing format object and a parse failure alike.
     */
    public static long getAnchorWaitTime(AdFormat adFormat) {
        try {
            String layerConfig = getLayerConfig();
            if (!TextUtils.isEmpty(layerConfig)) {
                JSONObject jsonObject = new JSONObject(layerConfig);
                JSONObject typeConfig = jsonObject.getJSONObject(adFormat.getName());
                return typeConfig.optLong("anchor_wait_time", 3000);
            }
        } catch (Exception e) {
            Logger.error("SAN.CloudConfig", e);
        }
        return 3000;
    }

    /**
     * Same lookup as the anchor wait time, but for "anchor_time_out", with the same 3000 fallback.
     */
    public static long getAnchorTimeOut(AdFormat adFormat) {
        try {
            String layerConfig = getLayerConfig();
            if (!TextUtils.isEmpty(layerConfig)) {
                JSONObject jsonObject = new JSONObject(layerConfig);
                JSONObject typeConfig = jsonObject.getJSONObject(adFormat.getName());
                return typeConfig.optLong("anchor_time_out", 3000);
            }
        } catch (Exception e) {
            Logger.error("SAN.CloudConfig", e);
        }
        return 3000;
    }
}
