package adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.http.HttpUtil;

/**
 * Prefs, time and HTTP helpers of the event uploader. The plain and the *6 names read and write the
 * same prefs file, which app.adjust.DbSchema uses too.
 */
public class AppHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".adsdk", Context.MODE_PRIVATE);
    }

    // A key stored with another type reads as the default.
    private static <T> T getValue(Context context, String key, T defaultValue, Class<T> type) {
        Object value = context == null ? null : prefs(context).getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getValue(context, key, defaultValue, String.class);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getValue(context, key, defaultValue, Long.class);
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static void putLong(Context context, String key, long value) {
        if (context != null) {
            prefs(context).edit().putLong(key, value).apply();
        }
    }

    public static String getString6(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public static void putString6(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static long getLong6(Context context, String key, long defaultValue) {
        return getLong(context, key, defaultValue);
    }

    public static void putLong6(Context context, String key, long value) {
        putLong(context, key, value);
    }

    // Seconds since the epoch.
    public static int getUnixTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static String sanitize(String value) {
        return value == null ? "" : value.replaceAll("\\s+", "");
    }

    // The type name of the active network, "" without one.
    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    // Posts the body and returns the response text, null on failure.
    public static String postRequest(String url, String body) {
        return HttpUtil.postForm(url, body);
    }
}
