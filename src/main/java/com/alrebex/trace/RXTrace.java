package com.alrebex.trace;

import android.util.Log;

/**
 * The crash-report library's switches and log.
 */
public final class RXTrace {

    public static final String LOG_TAG = "RXTrace";

    public static boolean DEV_LOGGING = false;

    public static final TraceLog log = new TraceLog();

    private RXTrace() {
    }

    public static final class TraceLog {
        public void d(String tag, String message) {
            Log.d(tag, message);
        }

        public void e(String tag, String message) {
            Log.e(tag, message);
        }
    }
}
