package ads.core2;

import android.app.Activity;
import android.text.TextUtils;

import ad.data.RecordStore;
import app.stats3.ActivityLifecycleDispatcher;

/**
 * A package installed from an ad while the app was in the background waits here; it is opened
 * when an activity of the app is next resumed.
 */
public class ApkAutoStartHelper {
    private static volatile String pendingPackage;

    public static void setPending(String packageName) {
        pendingPackage = packageName;
    }

    public static void checkAutoStart(Activity activity) {
        String packageName = pendingPackage;
        if (TextUtils.isEmpty(packageName) || activity == null) {
            return;
        }
        pendingPackage = null;
        ActivityLifecycleDispatcher.start(activity.getApplicationContext(), RecordStore.getInstance(activity).find(packageName, null), packageName);
    }
}
