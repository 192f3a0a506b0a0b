/*
 * Typed read and write helpers over a single private SharedPreferences file, plus package metadata
 * lookups. The file is opened once and cached. Every put and get treats a null context as a no-op:
 * writers do nothing and readers return the default. Writes use commit(), which blocks the calling
 * thread until the data reaches disk.
 */
package app.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import codec.StringDecoder;

@SuppressLint("ApplySharedPref")
public class SharedPrefsUtil {
    /**
     * Cached on first use and shared by all later calls, whatever context they pass.
     */
    private static SharedPreferences sharedPrefs;

    /**
     * Synchronized so concurrent first calls open and cache a single instance; the file name is
     * the package name plus a decoded suffix.
     */
    private synchronized static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences sharedPrefs = SharedPrefsUtil.sharedPrefs;
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
            SharedPrefsUtil.sharedPrefs = sharedPrefs;
        }
        return sharedPrefs;
    }

    public static void putInt3 (Context context, String key, int value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        // commit() returns whether the write succeeded; this and the other writers drop that
        // result.
        sharedPrefs.edit().putInt(key, value).commit();
    }

    public static int getInt3 (Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Like the other getters, throws ClassCastException if the key was written with a
        // different type.
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static void putLong3 (Context context, String key, long value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        sharedPrefs.edit().putLong(key, value).commit();
    }

    public static void putFloat3 (Context context, String key, float value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        sharedPrefs.edit().putFloat(key, value).commit();
    }

    public static long getLong3 (Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getLong(key, defaultValue);
    }

    public static float getFloat3(Context context, String key, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public static void putString3 (Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        sharedPrefs.edit().putString(key, value).commit();
    }

    public static String getString3 (Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static void putBoolean3 (Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    public static Boolean getBoolean3 (Context context, String key, Boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // defaultValue is unboxed when passed to getBoolean, so a null default throws
        // NullPointerException whenever context is non-null.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns null when the package manager cannot find this package; getVersionName maps that
     * null to an empty string.
     */
    public static PackageInfo getPackageInfoCompat(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static int getVersionCode(Context context) {
        // From API 28 the long version code is parsed back to int, so values above
        // Integer.MAX_VALUE throw NumberFormatException; for example 4294967297 becomes the text
        // "4294967297", which parseInt rejects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Integer.parseInt(String.valueOf(getPackageInfoCompat(context).getLongVersionCode()));
        } else {
            return Integer.parseInt(String.valueOf(getPackageInfoCompat(context).versionCode));
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfoCompat(context);
        // versionName can itself be null, in which case null is returned.
        return info == null ? "" : info.versionName;
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            @SuppressLint("WrongConstant") ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing key returns null, while a manifest without meta-data leaves metaData null;
            // the resulting NullPointerException is caught below and "" is returned.
            return (String) appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
