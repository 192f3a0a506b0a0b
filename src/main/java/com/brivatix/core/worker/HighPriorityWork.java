/*
 * A WorkManager job and a static helper that can also be called directly. It asks ExposureUtil for
 * a pair of flags; if either flag is set, it updates the stats session, and for any source except
 * "EXIT" it first initializes the ad view bridge and starts a background cloud sync. After that it
 * always clears bridge state, flushes the cache and removes the cache entry for the same "worker-"
 * plus source key.
 */
package com.brivatix.core.worker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import cache.CacheManager;

import ads.loader.CloudManager;

import com.brivatix.bridge.BridgeFacade;

import app.stats.StatsDispatcher;

import app.util2.AppStore;
import app.util2.ExposureUtil;

public class HighPriorityWork extends MWorker {

    public HighPriorityWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, "HighPriority", params);
    }

    private static void handleWork(String from) {
        String keyAppScene = "worker-" + from;
        // The "EXIT" source skips ad view setup and cloud sync but still updates the stats
        // session.
        if (!TextUtils.equals(from, "EXIT")) {
            BridgeFacade.initAdView(AppStore.getAppContext());
            CloudManager.getInstance().syncInBackground(keyAppScene);
        }
        StatsDispatcher.updateSession(AppStore.getAppContext(), keyAppScene);
    }

    public static void runWork(Context context, String from) {
        Pair<Boolean, Boolean> toggle = ExposureUtil.getNetworkState(context);
        boolean blockOnForeground = toggle.first;
        boolean blockOnBackground = toggle.second;
        // The work runs when the device is online (wifi or mobile data), while the cleanup below
        // runs in every case.
        if (blockOnForeground || blockOnBackground) {
            handleWork(from);
        }
        // Runs whether or not the flags allowed the work above.
        cleanupState(from);

    }

    private static void cleanupState(String from) {
        BridgeFacade.clearState();
        String alertKey = "worker-" + from;
        CacheManager.getInstance().flush();
        // Uses the same "worker-" plus source key that handleWork passes on as the scene.
        CacheManager.getInstance().remove(alertKey, false);
    }

    @Override
    @NonNull
    public Result performWork() {
        Result result;
        try {
            // This is null when the input has no "from" value, giving the key "worker-null", which
            // is not treated as "EXIT".
            String from = getInputData().getString("from");
            runWork(getApplicationContext(), from);
            result = Result.success();
        } catch (Exception e) {
            result = Result.success();
        }
        return result;
    }
}
