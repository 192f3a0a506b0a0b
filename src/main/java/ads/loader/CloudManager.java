/*
 * Singleton that keeps the cloud ad configuration up to date. doSync decides whether to fetch,
 * syncData calls the fetcher, and saveRequestData writes the reply into the PrefsStore given to
 * initialize, then reloads control configs and flushes CacheManager. Until initialize supplies a
 * store, readValue returns "", getLongConfig returns its default, saveValue writes nothing and
 * doSync returns false. A static AtomicBoolean lets only one sync run at a time, and syncs from
 * other portals are refused for 10 seconds after an app_init sync. postSync and syncInBackground
 * run doSync on TaskExecutor.
 */
package ads.loader;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.core.AdColonyIdStore;
import ad.core.Task;
import ad.core.TaskExecutor;

import ad.types.AdConfigFetcher;
import ad.types.PrefsStore;

import app.stats3.StatsReporter;
import app.util2.AdStorage;
import app.util2.AppStore;
import app.util2.Prefs;

import ads.control.AdStatsManager;

import cache.CacheManager;
import logging.Logger;

import org.json.JSONObject;

public class CloudManager {

    /**
     * Preference key for the time of the last saved or server-confirmed config; doSync treats its
     * presence as already having config.
     */
    public static final String KEY_CACHE_DATA_TIME = "cache_data_time";

    public static final int    DEFAULT_VALUE                    = 0;
    public static final String KEY_CONFIG_VERSION               = "config_version";
    public static final String KEY_CONFIG_TAG                   = "config_tag";
    public static final String KEY_UPDATE_INTERVAL              = "update_interval";
    public static final String KEY_UPDATE_INTERVAL_UNSUC        = "update_interval_unsuc";
    public static final String KEY_LAYER_CONFIG                 = "layer_config";
    public static final String KEY_COMMON_CONFIG                = "common_config";

    public static final  String      PORTAL_APP_INIT   = "app_init";
    public static final  String      PORTAL_START_LOAD = "start_load";
    /**
     * Within this class it is assigned only in getConfigTag, so a value read before initialize
     * stays "" for the rest of the process.
     */
    public static        String      configTag         = null;
    private static volatile CloudManager instance       = null;
    /**
     * Wall-clock time of the last app_init sync attempt; it stays zero until one happens, so other
     * portals are not throttled before that.
     */
    private static       long        sAppInitSyncTime  = 0;
    private static final AtomicBoolean syncing           = new AtomicBoolean(false);
    private volatile boolean initialized;
    private PrefsStore     cacheStore;
    private AdConfigFetcher request;

    private CloudManager() {
    }

    private long getLongConfig(String key, long defaultValue) {
        long value = defaultValue;
        if (initialized) {
            value = cacheStore.getLong(AppStore.getAppContext(), key, value);
        }
        return value;
    }

    /**
     * Returns true only when the fetcher gives a non-empty object, which is saved and recorded as
     * 10000. A null result or any exception returns false.
     */
    private boolean syncData(final Context appContext, final String portal) {
        try {
            Logger.d("Cloud.Manager", "#syncData portal = " + portal);
            final JSONObject json = request.fetchConfig(appContext, portal);

            if (json == null || TextUtils.isEmpty(json.toString())) {
                return false;
            }
            Logger.d("Cloud.Manager", "#syncData success and request json = " + json.toString());
            saveRequestData(appContext, json);
            StatsReporter.record(appContext, "10000", portal, json.optLong("duration"));
            return true;
        } catch (Exception e) {
            // A message containing "1005" schedules one forced sync under portal BAD_RESP, unless
            // this sync is already BAD_RESP. That task still goes through doSync, so the syncing
            // flag and the 10 second app_init window can refuse it. Other failures are logged and
            // the cache flushed.
            if (!TextUtils.equals(portal, "BAD_RESP") && (e.getMessage() != null && e.getMessage().contains("1005"))) {
                TaskExecutor.getInstance().submit(new Task() {
                    @Override
                    public void execute() throws Exception {
                        Logger.d("Cloud.Manager", "#syncData: BAD_RESP");
                        doSync(appContext, "BAD_RESP", true);
                    }
                });
            } else {
                Logger.e("Cloud.Manager", "#syncData:", e);
                notifyCacheUpdated();
            }

        }
        return false;
    }

    private void applyExtraConfig(JSONObject json) {
        String cptConfig = json.optString("cpt_config");
        String offlineConfig = json.optString("offline_config");
        if (!TextUtils.isEmpty(cptConfig)) {
            AdStorage.setCptConfig(cptConfig);
        }
        if (!TextUtils.isEmpty(offlineConfig)) {
            AdStorage.setOfflineConfig(offlineConfig);
        }
    }

    public static CloudManager getInstance() {
        if (instance == null) {
            synchronized (CloudManager.class) {
                if (instance == null) {
                    instance = new CloudManager();
                }
            }
        }
        return instance;
    }

    public static String getConfigVersion() {
        return getInstance().readValue(KEY_CONFIG_VERSION);
    }

    public static String getConfigTag() {
        if (configTag == null) {
            configTag = getInstance().readValue(KEY_CONFIG_TAG);
        }
        return configTag;
    }

    /**
     * Saves version, interval, layer config and common_config, then each key of common_config as
     * its own entry, then the fetch time. Control configs are reloaded and the cache flushed only
     * after these writes. An exception stops the remaining steps and is only logged.
     */
    private void saveRequestData(Context context, JSONObject json) {
        try {
            saveValue(context, KEY_CONFIG_VERSION, json.optString(KEY_CONFIG_VERSION));
            // optLong gives 0 when update_interval is missing. A stored 0 makes shouldRefresh's
            // threshold 0 ms, so every later sync with config fetches again.
            saveValue(context, KEY_UPDATE_INTERVAL, String.valueOf(json.optLong(KEY_UPDATE_INTERVAL)));
            saveValue(context, KEY_LAYER_CONFIG, json.optString(KEY_LAYER_CONFIG));
            AdColonyIdStore.saveAdColonyIds(context, json);
            String commonString = json.optString(KEY_COMMON_CONFIG);
            saveValue(context, KEY_COMMON_CONFIG, commonString);

            Map<String, String> controlConfigs = parseCommonConfig(commonString);
            if (controlConfigs.size() > 0) {
                for (Map.Entry<String, String> item : controlConfigs.entrySet()) {
                    saveValue(context, item.getKey(), item.getValue());
                }
            }
            saveValue(context, KEY_CACHE_DATA_TIME, System.currentTimeMillis() + "");

            refreshCache(context);
            applyExtraConfig(json);
            notifyCacheUpdated();
        } catch (Exception e) {
            Logger.e("Cloud.Manager", "#saveRequestData:", e);
        }
    }


    private void refreshCache(Context context) {
        AdStatsManager.getInstance(context).loadControlConfigs(context);
    }

    private void notifyCacheUpdated() {
        CacheManager.getInstance().flush();
    }

    /**
     * The default is 30 minutes (1800 s) without config and 8 hours (28800 s) with it. A stored
     * value, in seconds, overrides it and is multiplied by 1000. Example: 28800 s becomes 28800000
     * ms; a lastTime of 0 makes the gap the full epoch time, so it refreshes.
     */
    private boolean shouldRefresh(Context context, boolean hasAdConfig) {
        long lastTime = Prefs.getLong(context, KEY_CACHE_DATA_TIME, 0);
        long updateInterval = (hasAdConfig ? TimeUnit.HOURS.toSeconds(8) : TimeUnit.MINUTES.toSeconds(30));
        long refreshInternalTime = getLongConfig(hasAdConfig ? KEY_UPDATE_INTERVAL : KEY_UPDATE_INTERVAL_UNSUC, updateInterval) * 1000;
        boolean result = System.currentTimeMillis() - lastTime > refreshInternalTime;
        Logger.d("Cloud.Manager", "#isShouldRefresh hasAdConfig = " + hasAdConfig + ", isShouldRefresh =  " + result
                + ", cacheTimeInterval = " + (System.currentTimeMillis() - lastTime) + ", UpdateInterval = " + refreshInternalTime);
        return result;
    }

    private void saveValue(Context context, final String key, final String value) {
        if (initialized) {
            cacheStore.putString(context, key, value);
        }
    }

    /**
     * Flattens a JSON object into string pairs, with non-string values turned into their text.
     * Empty input gives an empty map, and a parse error is ignored, returning what was added so
     * far.
     */
    @NonNull
    private Map<String, String> parseCommonConfig(String commonConfig) {
        Map<String, String> map = new HashMap<>();

        if (TextUtils.isEmpty(commonConfig)) return map;
        try {
            JSONObject json = null;
            json = new JSONObject(commonConfig);

            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
        }
        return map;
    }

    private String readValue(String key) {
        String value = "";
        if (initialized) {
            value = cacheStore.getString(AppStore.getAppContext(), key, value);
        }
        return value;
    }

    public void postSync(final String portal, final boolean forceRefresh) {
        TaskExecutor.getInstance().submit(new Task("Cloud.sync") {
            @Override
            public void execute() {
                doSync(AppStore.getAppContext(), portal, forceRefresh);
            }
        });
    }

    /**
     * A null store leaves the manager uninitialised; every sync and stored read stays inert until
     * a non-null store is given.
     */
    public void initialize(final PrefsStore store, int updateTimes) {
        if (store == null) {
            return;
        }
        cacheStore = store;
        request = new CloudConfigRequest();
        initialized = true;
    }

    public boolean sync(Context context, String portal) {
        return doSync(context, portal, false);
    }

    public boolean doSync(Context context, String portal, boolean isForceRefresh) {
        boolean hasAdConfig = Prefs.containsKey(context, KEY_CACHE_DATA_TIME);
        Logger.d("Cloud.Manager", "sync portal = " + portal
                + "; isInit = " + initialized
                + "; isSyncing = " + syncing
                + "; sAppInitSyncTime = " + sAppInitSyncTime
                + "; isForceRefresh = " + isForceRefresh
                + "; MediationCloudConfig.hasAdConfig() = " + hasAdConfig
                + "; process = " + Application.getProcessName());
        // The syncing flag is claimed before the throttle check, so each return after this point
        // must set it back to false or later syncs stay blocked.
        if (!initialized) return false;
        if (!syncing.compareAndSet(false, true)) return false;
        if (TextUtils.equals(PORTAL_APP_INIT, portal)) {
            sAppInitSyncTime = System.currentTimeMillis();
        } else {
            long timePassedTooFar = 10000;
            // Example: an app_init sync at time t makes another portal at t+4000 ms return false;
            // at t+10001 ms it may continue.
            if (System.currentTimeMillis() - sAppInitSyncTime < timePassedTooFar) {
                syncing.set(false);
                return false;
            }
        }
        if (isForceRefresh || shouldRefresh(context, hasAdConfig)) {
            boolean result = syncData(context, portal);
            if (result) {
                // Marks that at least one successful fetch has been saved.
                Prefs.putString(context, "cloud_init", "true");
            }
            syncing.set(false);
            return result;
        } else {
            if (TextUtils.equals(PORTAL_APP_INIT, portal)) { // startup sync skipped while the cache is still fresh
                StatsReporter.record(context, "999", portal, 0L);
            }
            syncing.set(false);
            return false;
        }
    }

    public void syncInBackground(String portal) {
        postSync(portal, false);
    }
}
