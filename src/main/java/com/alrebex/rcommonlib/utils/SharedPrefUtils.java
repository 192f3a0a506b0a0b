package com.alrebex.rcommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the named preference file.
 */
public final class SharedPrefUtils {

    private SharedPrefUtils() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    /** The stored value of the default's type (String, Long, Integer or Boolean). */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String file, String key, T defValue) {
        SharedPreferences prefs = prefs(context, file);
        if (defValue instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) defValue));
        } else if (defValue instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) defValue));
        } else if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defValue));
        }
        return (T) prefs.getString(key, (String) defValue);
    }
}
