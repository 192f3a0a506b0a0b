package app.billing;

import android.util.Log;

/** Debug log of the billing code. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
