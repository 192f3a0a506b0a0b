/*
 * Wraps one SharedPreferences file, named from the package name plus a decoded suffix, in typed
 * put and get helpers. With a null context, puts do nothing and gets return the default. It also
 * has helpers for the debuggable flag, the version code and manifest meta-data. The preferences
 * object is created on first use and kept for the life of the process, and every write is
 * committed synchronously.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import strings.StringDecoder;

/**
 * Turns off the lint warning about commit, which every put method here uses.
 */
@SuppressLint("ApplySharedPref")
public class PrefsHelper {
    private static SharedPreferences prefs;

    /**
     * Keeps the first instance it creates. After that, the context passed in is ignored. Mode 0 is
     * Context.MODE_PRIVATE. The method is synchronized, so two threads cannot both create the
     * instance.
     */
    private static synchronized SharedPreferences
    getSharedPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), 0);
        }
        return prefs;
    }

    public static void putInt2(Context context, String key, int value) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // commit writes to disk on the calling thread before it returns, and its success result is
        // discarded. The same holds for the other put methods.
        editor.putInt(key, value).commit();
    }

    public static void putFloat2(Context context, String key, float value) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putFloat(key, value).commit();
    }

    public static void putString2(Context context, String key, String value) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value).commit();
    }

    public static void putLong2(Context context, String key, long value) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(key, value).commit();
    }

    public static int getInt2(Context context, String key, int defValue) {
        if (context == null)
            return defValue;
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getInt(key, defValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value).commit();
    }

    public static long getLong2(Context context, String key, long defValue) {
        if (context == null)
            return defValue;
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getLong(key, defValue);
    }

    public static float getFloat2(Context context, String key, float defValue) {
        if (context == null)
            return defValue;
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getFloat(key, defValue);
    }

    public static String getString2(Context context, String key, String defValue) {
        if (context == null)
            return defValue;
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(key, defValue);
    }

    /**
     * defValue is unboxed when passed to prefs.getBoolean, so it must not be null whenever context
     * is non-null.
     */
    public static Boolean getBoolean2(Context context, String key, Boolean defValue) {
        if (context == null)
            return defValue;
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info. Unlike AppContext.isDebug, this does not
     * check for null, so context must not be null.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * On API 28 and up the long version code is converted through its string form, so a value
     * above Integer.MAX_VALUE makes parseInt throw NumberFormatException.
     */
    public static int getVersionCode(Context context) {
        int code = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            code = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        } else {
            code = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
        }
        return code;
    }

    /**
     * Returns null when the package manager cannot find this package; the exception is only
     * printed.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * Returns the manifest meta-data string for the key, or null if the key is absent. If the
     * lookup throws, it returns an empty string; this includes an app with no meta-data bundle.
     */
    public static String getMetaDataString(Context context, String meta) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bd = ai.metaData;
            return bd.getString(meta);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
