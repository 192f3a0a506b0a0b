/*
 * Keeps the app's key-value settings in one private SharedPreferences file named after the
 * package, and converts dp to pixels. Every typed read goes through readValue, which takes the
 * whole stored map and returns the entry only when its runtime class matches. A key saved with
 * saveInt is read back by readInt, but readLong on that key gives the default. Writes use apply,
 * so memory updates at once and the disk write is queued.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

/** The app's preferences (one file for the whole app) and a unit conversion. */
public class DeviceUtils {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** The value stored under the key, or the default when there is none or it is of another type. */
    public static <T> T readValue(Context context, String key, Class<T> type, T defValue) {
        Object value = prefs(context).getAll().get(key);
        // isInstance is false for null, so a missing key also falls to defValue. No numeric
        // widening happens here.
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public static String readString(Context context, String key, String defValue) {
        return readValue(context, key, String.class, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int readInt(Context context, String key, int defValue) {
        return readValue(context, key, Integer.class, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long readLong(Context context, String key, long defValue) {
        return readValue(context, key, Long.class, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int dpToPx(Context context, int dp) {
        // Math.round takes the scaled float to the nearest pixel: 10 dp at density 2.625 is 26.25,
        // giving 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
