package ad.cpi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import ad.data.ConfigBundle;
import ad.data.RecordStore;
import app.util2.AdSupport;
import logging.Logger;

/**
 * Reports the install of a package that came from an ad (one with a CPI record) to the CPI
 * server; the answer, or the failure, is written back to the record by CpiReporter.
 */
public class CpiReceiverTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = "AD.CpiReceiverTask";
    private final Context context;
    private final String packageName;

    public CpiReceiverTask(Context context, String packageName) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
    }

    @Override
    protected String doInBackground(Void... voids) {
        ConfigBundle record = RecordStore.getInstance(context).find(packageName, null);
        if (record == null) {
            Logger.debug(TAG, "no CPI record for " + packageName);
            return null;
        }
        return report(context, record);
    }

    /**
     * Sends the install report of the record's package (installed now) and gives the server's
     * answer, or null.
     */
    public static String report(Context context, ConfigBundle record) {
        String pkg = record.packageName;
        PackageInfo info = AdSupport.getPackageInfo(context, pkg);
        String versionName = info != null ? info.versionName : record.versionName;
        int versionCode = info != null ? info.versionCode : record.versionCode;
        ConfigBundle.pendingPackages.add(pkg);
        return new CpiReporter.Builder(context, pkg)
                .setPackage(pkg, versionName, versionCode, record.trackingId, record.altPackageName,
                        record.requestTime, 0, ConfigBundle.Status.AZ_SUCCESS.getCode(),
                        AdSupport.getGpVersion(context), 0, 0, true, record.extraTag)
                .setPortal(record.portal)
                .setAppStatus(record.status)
                .setRetryFlag("0".equals(record.getValue("s2s_track_status")) ? 1 : 0)
                .build()
                .syncLoadAd();
    }
}
