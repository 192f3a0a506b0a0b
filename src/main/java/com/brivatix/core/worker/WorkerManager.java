/*
 * Schedules HighPriorityWork as periodic work under the unique name "HighWork". The foreground and
 * background paths follow the same steps. If a preference disables the path (the default), they
 * cancel "HighWork" jobs and run the work once on the task executor. Otherwise they throttle on a
 * stored timestamp, initialize WorkManager lazily and re-enter through a callback, record the
 * time, and enqueue with REPLACE. Because both paths use the same name and tag, the last one to
 * enqueue sets the period.
 */
package com.brivatix.core.worker;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.core.Task;
import ad.core.TaskExecutor;

import log.Logger;

import app.util2.AppStore;
import app.util2.Prefs;

public class WorkerManager {
    /**
     * Set to true even when initialization fails, so WorkManager.initialize is attempted at most
     * once per process.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static void initWorkManager(Context context, InitCallback2 cb) {
        boolean b = initialized.get();
        Logger.log("WorkerManager", "#initWorkManager " + b);
        if (b) {
            cb.onInitFinished();
            return;
        }
        try {
            IoExecutor executor = new IoExecutor();
            // WorkManager.initialize throws if WorkManager is already initialized; the catch block
            // logs that and carries on to the callback. JobScheduler ids are kept within
            // 10000..20000.
            WorkManager.initialize(context, new Configuration.Builder()
                    .setExecutor(executor)
                    .setTaskExecutor(executor)
                    .setJobSchedulerJobIdRange(10000, 20000)
                    .build());
        } catch (Exception e) {
            Logger.log("WorkerManager", "#initWorkManager " + e);
        } finally {
            initialized.set(true);
            cb.onInitFinished();
        }
    }


    private static void runForegroundWork(Context context, String from) {
        doForegroundWork(context, from);
    }

    private static void cancelHighWork(Context context, String tag) {
        WorkManager manager = getWorkManager(context);
        if (manager != null) {
            Logger.log("WorkerManager", "#cancel" + "ExistWorkByTag " + " " + tag);
            manager.cancelAllWorkByTag(tag);
        }
    }

    /**
     * The source argument is ignored. Re-entry from the init callback on the same thread is
     * allowed because the class lock is reentrant.
     */
    public synchronized static void doBackgroundWork(Context context, String source) {
        // Exit work always runs with the fixed "EXIT" source.
        String from = "EXIT";
        Logger.log("WorkerManager", "#doWorker " + from);
        if (isBackgroundDisabled()) {
            Logger.log("WorkerManager", "#doWorker isOffBackWorker ");
            String tag = "HighWork";
            // The shared tag means this also cancels periodic work queued by the foreground path.
            cancelHighWork(context, tag);
            executeAsTask(context, from);
            return;
        }
        // Throttles to one enqueue per 20000 ms; with no stored time, it passes.
        boolean ready = WorkerBalancer.isIntervalElapsed(context, "ExitWork", 20000);
        if (!ready) {
            Logger.log("WorkerManager", "#doWorker " + "WorkManager " + from + " cannot");
            return;
        }
        if (!initialized.get()) {
            // The re-entered call passes the throttle again, because the timestamp is only
            // recorded further down.
            initWorkManager(context, () -> runBackgroundWork(context, from));
            return;
        }

        Logger.log("WorkerManager", "#doWorker " + "WorkManager " + from);
        // Recorded asynchronously, before the null check, so the 20 s throttle applies even when
        // the work then runs directly.
        WorkerBalancer.reportResult(context, "ExitWork");
        WorkManager wmInstance = getWorkManager(context);
        if (wmInstance == null) {
            Logger.log("WorkerManager", "#doWorker wmInstance is null");
            executeAsTask(context, from);
            return;
        }
        // Defaults to 7200000 ms (2 hours); WorkManager raises periods below its 15-minute
        // minimum.
        long at = backgroundInterval();
        String tag = "HighWork";
        // REPLACE cancels any existing "HighWork" work, so each successful call restarts the
        // period.
        wmInstance.enqueueUniquePeriodicWork(
                tag,
                ExistingPeriodicWorkPolicy.REPLACE,
                new PeriodicWorkRequest.Builder(HighPriorityWork.class, at, TimeUnit.MILLISECONDS)
                        .addTag(tag)
                        .setInputData(new Data.Builder().putString("from", from).build())
                        .build());
    }

    public static void doForegroundWork(Context context, String from) {
        Logger.log("WorkerManager", "#doWorker " + from);
        if (isForegroundDisabled()) {
            Logger.log("WorkerManager", "#doWorker isOffFore ");
            String tag = "HighWork";
            cancelHighWork(context, tag);
            executeAsTask(context, from);
            return;
        }
        // Defaults to 1800000 ms (30 minutes) and serves as both the throttle window and the
        // period.
        long interval = foregroundInterval();
        String SP_HIGH_PRIORITY_TIME = "high_priority_time";
        boolean ready = WorkerBalancer.isIntervalElapsed(context, SP_HIGH_PRIORITY_TIME, interval);
        if (!ready) {
            Logger.log("WorkerManager", "#doWorker " + "WorkManager " + from + " cannot");
            return;
        }

        if (!initialized.get()) {
            initWorkManager(context, () -> runForegroundWork(context, from));
            return;
        }

        Logger.log("WorkerManager", "#doWorker " + "WorkManager " + from);
        WorkerBalancer.reportResult(context, SP_HIGH_PRIORITY_TIME);
        WorkManager wmInstance = getWorkManager(context);
        if (wmInstance == null) {
            Logger.log("WorkerManager", "#doWorker wmInstance is null");
            executeAsTask(context, from);
            return;
        }
        String tag = "HighWork";
        wmInstance.enqueueUniquePeriodicWork(
                tag,
                ExistingPeriodicWorkPolicy.REPLACE,
                new PeriodicWorkRequest.Builder(HighPriorityWork.class, interval, TimeUnit.MILLISECONDS)
                        .addTag(tag)
                        .setInputData(new Data.Builder().putString("from", from).build())
                        .build());
    }

    private static void runBackgroundWork(Context context, String from) {
        doBackgroundWork(context, from);
    }

    private static long foregroundInterval() {
        // A stored value overrides the 30-minute default.
        long déjà = Prefs.getLong(AppStore.getAppContext(), "worker_interval_fore", 1800000L);
        return déjà;
    }

    private static long backgroundInterval() {
        long déjà = Prefs.getLong(AppStore.getAppContext(), "worker_interval_back", 7200000L);
        return déjà;
    }

    @Nullable
    private static WorkManager getWorkManager(Context context) {
        WorkManager wmInstance = null;
        try {
            wmInstance = WorkManager.getInstance(context);
        } catch (Exception ignore) {
        }
        return wmInstance;
    }

    /**
     * Defaults to true, so the foreground path stays disabled unless the preference is stored as
     * false.
     */
    private static boolean isForegroundDisabled() {
        Context app = AppStore.getAppContext();
        String key = "off_worker_fore";
        boolean util = true;
        boolean déjà = Prefs.getBoolean(app, key, util);
        util = déjà;
        return util;
    }

    private static boolean isBackgroundDisabled() {
        return Prefs.getBoolean(AppStore.getAppContext(), "off_worker_back", true);
    }

    // Runs the work directly on the task executor instead of through WorkManager.
    private static void executeAsTask(Context context, final String from) {
        Logger.log("WorkerManager", "#executeAsTask " + " " + from);
        // This calls runWork directly, so MWorker's wake-up and BG_Worker reporting do not happen
        // on this path.
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void execute() throws Exception {
                HighPriorityWork.runWork(context, from);
            }
        });
    }


    /**
     * Lets initWorkManager resume the original request once it has finished, whether or not
     * initialization succeeded.
     */
    interface InitCallback2 {

        void onInitFinished();

    }
}
