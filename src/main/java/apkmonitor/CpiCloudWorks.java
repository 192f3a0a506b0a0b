package apkmonitor;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ad.cpi.CpiReceiverTask;
import ad.cpi.InstallTracker;
import ad.data.ConfigBundle;
import ad.data.RecordStore;
import app.util2.AdSupport;
import app.util2.AppStore;
import logging.Logger;

/**
 * The CPI works: the install reports still pending (not sent, or refused and kept for a retry)
 * are sent again for the packages that are installed.
 */
public class CpiCloudWorks {
    private static final String TAG = "AD.CpiCloudWorks";

    /** Runs the works on the CPI executor. */
    public static void triggerCpiWorks(final boolean retryFailed) {
        InstallTracker.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                runCpiWorks(retryFailed, true);
            }
        });
    }

    /**
     * Sends the pending reports now (on the calling thread). retryFailed: also the records whose
     * last report failed; otherwise only those never sent. installedOnly: only packages installed
     * now.
     */
    public static void runCpiWorks(boolean retryFailed, boolean installedOnly) {
        Context context = AppStore.getAppContext();
        List<String> pending;
        synchronized (ConfigBundle.pendingPackages) {
            pending = new ArrayList<>(ConfigBundle.pendingPackages);
        }
        for (String key : pending) {
            ConfigBundle record = RecordStore.getInstance(context).find(key, null);
            if (record == null) {
                record = RecordStore.getInstance(context).findByTrackingId(key);
            }
            if (record == null || TextUtils.isEmpty(record.packageName)) {
                ConfigBundle.pendingPackages.remove(key);
                continue;
            }
            String status = record.getValue("s2s_track_status");
            if ("1".equals(status) || ("0".equals(status) && !retryFailed)
                    || (installedOnly && !AdSupport.isInstalled(context, record.packageName))) {
                continue;
            }
            Logger.debug(TAG, "report again " + record.packageName);
            CpiReceiverTask.report(context, record);
        }
    }
}
