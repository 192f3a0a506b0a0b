package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Prefs helpers of the revenue and session trackers. The plain and the *5 names read and write the
 * same prefs file; a key stored with another type reads as the default.
 */
public class AppUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".tracking", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putLong(Context context, String key, long value) {
        if (context != null) {
            prefs(context).edit().putLong(key, value).apply();
        }
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context).getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putFloat(Context context, String key, float value) {
        if (context != null) {
            prefs(context).edit().putFloat(key, value).apply();
        }
    }

    public static int getInt5(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putInt5(Context context, String key, int value) {
        if (context != null) {
            prefs(context).edit().putInt(key, value).apply();
        }
    }

    public static boolean getBoolean5(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return prefs(context).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putBoolean5(Context context, String key, boolean value) {
        if (context != null) {
            prefs(context).edit().putBoolean(key, value).apply();
        }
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
