package app.adjust;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import adsdk.AppHelper;
import app.report.SharedPrefsUtil;

/** Prefs and null-safe JSON helpers of AdjustHelper: a null value leaves the key out. */
public class DbSchema {

    public static boolean isDebug(Context context) {
        return context != null && SharedPrefsUtil.isDebug(context);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return AppHelper.getString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        AppHelper.putString(context, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return AppHelper.getLong(context, key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        AppHelper.putLong(context, key, value);
    }

    public static void putJsonString(JSONObject json, String key, String value) {
        putJson(json, key, value);
    }

    public static void putJsonDouble(JSONObject json, String key, Double value) {
        putJson(json, key, value);
    }

    public static void putJsonLong(JSONObject json, String key, long value) {
        putJson(json, key, value);
    }

    public static void putJsonObject(JSONObject json, String key, JSONObject value) {
        putJson(json, key, value);
    }

    private static void putJson(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
