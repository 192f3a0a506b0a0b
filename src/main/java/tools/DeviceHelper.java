package tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.device.DeviceUtils;
import app.util.AppUtils;

/** Device checks and the app's preferences, as the start's device facade calls them. */
public class DeviceHelper {

    public static boolean hasVirtualInterface() {
        return AppUtils.hasVpnInterface();
    }

    public static boolean isProxy() {
        return AppUtils.isProxy();
    }

    public static String trimSpaces(String text) {
        return AppUtils.collapseWhitespace(text);
    }

    public static String getNetworkType(Context context) {
        return AppUtils.getNetworkType(context);
    }

    public static Boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the package's launcher activity, if it has one. */
    public static void launchApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static String readString(Context context, String key, String defValue) {
        return DeviceUtils.readString(context, key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        DeviceUtils.saveString(context, key, value);
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return DeviceUtils.readValue(context, key, Boolean.class, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        DeviceUtils.prefs(context).edit().putBoolean(key, value).apply();
    }
}
