/*
 * Starts CPI install tracking. init registers a receiver for package add and remove broadcasts,
 * prepares CpiState and triggers cloud CPI work, all inside one try that only logs failure.
 * StorageWatcherHub starts afterward even when that setup threw. A cached thread pool is exposed
 * for other CPI code.
 */
package ad.cpi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import apkmonitor.CpiCloudWorks;
import apkmonitor.StorageWatcherHub;
import logging.Logger;
import san.receiver.InstallReceiver;

/**
 * 1.监听安装
 * 2.ExecutorService;
 */
public class InstallTracker {
    private static final String TAG = "AD.CPI.Manager";
    /**
     * Per-instance pool; the singleton makes it effectively process-wide.
     */
    private final Executor executor = Executors.newCachedThreadPool();
    private HandlerThread workerThread;
    private InstallReceiver installReceiver;

    private volatile static InstallTracker instance;

    public static InstallTracker getInstance() {
        if (instance == null) {
            synchronized (InstallTracker.class) {
                if (instance == null) {
                    instance = new InstallTracker();
                }
            }
        }
        return instance;
    }

    private InstallTracker() {
    }

    private void startWorkerThread() {
        // Started at most once per instance, even if init runs several times.
        if (workerThread == null) {
            workerThread = new HandlerThread(TAG);
            workerThread.start();
        }
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
    * 初始化
    */
    public  void init(Context context) {
        try {
            startWorkerThread();
            // A new receiver is created and registered on each init call.
            installReceiver = new InstallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, and a filter without this scheme would
            // not match them.
            filter.addDataScheme("package");
            context.registerReceiver(installReceiver, filter);

            CpiState.prepare();
            CpiCloudWorks.triggerCpiWorks(true);
            Logger.info(TAG, "init success");
        } catch (Exception e) {
            Logger.error(TAG, "init failure");
        }
        // Outside the try, so it runs whether or not the registration and CPI setup succeeded.
        StorageWatcherHub.getInstance().start();
    }
}
