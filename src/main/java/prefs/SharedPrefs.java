package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad caps' counters (evdador.AdSession, FrequencyCap), kept in the app's own preferences file. */
public class SharedPrefs {

    private static final String FILE = "ad_caps";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return context == null ? defValue : prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (context != null) {
            prefs(context).edit().putInt(key, value).apply();
        }
    }
}
