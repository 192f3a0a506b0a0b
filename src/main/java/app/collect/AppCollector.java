package app.collect;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.AppStore;

/**
 * The apps installed on the device.
 */
public class AppCollector {

    /**
     * One {"pkg", "ver"} object per installed app, system apps only when asked for.
     */
    public static JSONArray collect(boolean withSystemApps) {
        JSONArray apps = new JSONArray();
        try {
            PackageManager pm = AppStore.getAppContext().getPackageManager();
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                boolean system = info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (system && !withSystemApps) continue;
                apps.put(new JSONObject().put("pkg", info.packageName).put("ver", info.versionCode));
            }
        } catch (Exception ignored) {
        }
        return apps;
    }
}
