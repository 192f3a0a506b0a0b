/*
 * A base class for the app's WorkManager workers. The constructor initializes AppStore before any
 * subclass code runs. The final doWork method reports a wake-up, delegates to performWork, then
 * logs and sends a "BG_Worker" event with the portal, source, work tags and foreground state.
 * Subclasses change behaviour only through performWork.
 */
package com.brivatix.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;

import ad.core.ActivityLifecycleTracker;

import log.Logger;

import san.stats.SanStatsHelper;

import app.util2.AppStore;

public abstract class MWorker extends Worker {

    private final String portal;

    public MWorker(@NonNull Context context, @NonNull String portal, @NonNull WorkerParameters params) {
        super(context, params);
        AppStore.init(context);
        this.portal = portal;
    }

    @WorkerThread
    @NonNull
    public abstract Result performWork();

    @NonNull
    @Override
    public final Result doWork() {
        // This may be null; it is passed as-is to both reports.
        String from = getInputData().getString("from");
        WakeUpStats.reportWakeUp(getApplicationContext(), "job_scheduler", from);
        // If this throws, the exception propagates and reportStats is skipped.
        Result result = performWork();
        reportStats(getApplicationContext(), portal, from);

        return result;
    }

    private void reportStats(Context context, String portal, String from) {
        // Any failure while building or sending the event is swallowed, so stats never affect the
        // worker's result.
        try {
            HashMap<String, String> m = new HashMap<>();
            m.put("portal", portal);
            m.put("from", from);
            m.put("tags", getTags().toString());
            boolean foreground = !ActivityLifecycleTracker.getInstance().isAppInBackground();
            m.put("foreground", String.valueOf(foreground));
            Logger.log("BG_Worker", m.toString());
            SanStatsHelper.onEvent(context, "BG_Worker", m);
        } catch (Exception ignore) {
        }

    }
}
