package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dorlebex.sdk.api.structure.AdData;

import java.net.NetworkInterface;
import java.util.Collections;

import app.device.DeviceUtils;
import app.device.RootChecker;

/** Device facts for the SDK's device report, the app's preferences, and store and browser links. */
public class AppUtils {

    public static boolean isMainProcess(Application application) {
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) name = info.processName;
                }
            }
        }
        return TextUtils.equals(application.getPackageName(), name);
    }

    /** A VPN is up: a tunnel or point-to-point interface is up. */
    public static boolean hasVpnInterface() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** An HTTP proxy is set for the process. */
    public static boolean isProxy() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /** Trimmed, with each run of white space made one space. */
    public static String collapseWhitespace(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    public static String getLocale(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }

    /** The type name of the connected network (such as WIFI or MOBILE), or NONE. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    public static boolean isRooted() {
        return RootChecker.isRooted();
    }

    /** width x height in pixels. */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getBuildProperty() {
        return Build.FINGERPRINT;
    }

    /** TelephonyManager's SIM state, SIM_STATE_UNKNOWN without a phone service. */
    public static int getSimState2() {
        Context context = AdData.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
    }

    public static boolean isGlobalSettingEnabled1() {
        return isGlobalSettingEnabled(Settings.Global.ADB_ENABLED);
    }

    public static boolean isGlobalSettingEnabled2() {
        return isGlobalSettingEnabled(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED);
    }

    public static boolean isGlobalSettingEnabled3() {
        return isGlobalSettingEnabled(Settings.Global.AIRPLANE_MODE_ON);
    }

    public static boolean isGlobalSettingEnabled4() {
        return isGlobalSettingEnabled(Settings.Global.DATA_ROAMING);
    }

    public static boolean isGlobalSettingEnabled5() {
        return isGlobalSettingEnabled(Settings.Global.STAY_ON_WHILE_PLUGGED_IN);
    }

    public static boolean isGlobalSettingEnabled6() {
        return isGlobalSettingEnabled(Settings.Global.AUTO_TIME);
    }

    private static boolean isGlobalSettingEnabled(String name) {
        Context context = AdData.getContext();
        return context != null && Settings.Global.getInt(context.getContentResolver(), name, 0) != 0;
    }

    // The app's preferences (DeviceUtils); reads give the default when the key holds a value of another type.
    private static SharedPreferences prefs(Context context) {
        return DeviceUtils.prefs(context);
    }

    public static long getLong(Context context, String key, long defValue) {
        return DeviceUtils.readValue(context, key, Long.class, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return DeviceUtils.readValue(context, key, Float.class, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static int getInt5(Context context, String key, int defValue) {
        return DeviceUtils.readValue(context, key, Integer.class, defValue);
    }

    public static void putInt5(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static float getFloat5(Context context, String key, float defValue) {
        return getFloat(context, key, defValue);
    }

    public static void putFloat5(Context context, String key, float value) {
        putFloat(context, key, value);
    }

    public static long getLong5(Context context, String key, long defValue) {
        return getLong(context, key, defValue);
    }

    public static void putLong5(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static boolean getBoolean5(Context context, String key, boolean defValue) {
        return DeviceUtils.readValue(context, key, Boolean.class, defValue);
    }

    public static void putBoolean5(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void openBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** The store page of the package; its web page when no store app takes it. */
    public static void openStore(Activity activity, String packageName, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            if (!TextUtils.isEmpty(url)) openBrowser(activity, url);
        }
    }
}
