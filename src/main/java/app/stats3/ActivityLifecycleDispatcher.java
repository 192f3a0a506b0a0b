package app.stats3;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import ad.core.ActivityLifecycleTracker;
import ad.data.ConfigBundle;
import ad.data.RecordStore;
import ads.core2.ApkAutoStartHelper;
import san.stats.SanStatsHelper;

/**
 * Opens a package just installed from an ad that asked for it: at once while the app is in the
 * foreground, else when an activity of the app is next resumed (ApkAutoStartHelper).
 */
public class ActivityLifecycleDispatcher {

    public static void dispatch(Context context, ConfigBundle info, String packageName) {
        if (ActivityLifecycleTracker.getInstance().isAppInBackground()) {
            ApkAutoStartHelper.setPending(packageName);
            return;
        }
        start(context, info, packageName);
    }

    /** Starts the package's launcher activity; the record becomes active. */
    public static boolean start(Context context, ConfigBundle info, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return false;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        if (info != null) {
            info.status = ConfigBundle.Status.ACTIVE.getCode();
            info.updateTime = System.currentTimeMillis();
            RecordStore.getInstance(context).save(info);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pkg", packageName);
        SanStatsHelper.onEvent(context, "CPI_AutoStart", map);
        return true;
    }
}
