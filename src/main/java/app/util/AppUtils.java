package app.util;

import android.content.Context;

import adsdk.AppHelper;

/**
 * Prefs helpers of the revenue and session trackers, kept in adsdk.AppHelper's prefs file. The plain
 * and the *5 names are the same; a key stored with another type reads as the default.
 */
public class AppUtils {

    public static long getLong(Context context, String key, long defaultValue) {
        return AppHelper.getValue(context, key, defaultValue, Long.class);
    }

    public static void putLong(Context context, String key, long value) {
        AppHelper.putValue(context, key, value);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return AppHelper.getValue(context, key, defaultValue, Float.class);
    }

    public static void putFloat(Context context, String key, float value) {
        AppHelper.putValue(context, key, value);
    }

    public static int getInt5(Context context, String key, int defaultValue) {
        return AppHelper.getValue(context, key, defaultValue, Integer.class);
    }

    public static void putInt5(Context context, String key, int value) {
        AppHelper.putValue(context, key, value);
    }

    public static boolean getBoolean5(Context context, String key, boolean defaultValue) {
        return AppHelper.getValue(context, key, defaultValue, Boolean.class);
    }

    public static void putBoolean5(Context context, String key, boolean value) {
        AppHelper.putValue(context, key, value);
    }

    public static long getLong5(Context context, String key, long defaultValue) {
        return getLong(context, key, defaultValue);
    }

    public static void putLong5(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static float getFloat5(Context context, String key, float defaultValue) {
        return getFloat(context, key, defaultValue);
    }

    public static void putFloat5(Context context, String key, float value) {
        putFloat(context, key, value);
    }
}
