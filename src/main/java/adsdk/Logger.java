package adsdk;

import android.util.Log;

public class Logger {
    private static boolean enabled;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.d(tag, message, throwable);
        }
    }

    public static void e(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(tag, message, throwable);
        }
    }

    public static void i(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void i(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.i(tag, message, throwable);
        }
    }

    public static void v(String tag, String message) {
        if (enabled) {
            Log.v(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        v(tag, message);
    }

    public static void v(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.v(tag, message, throwable);
        }
    }

    public static void w(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    public static void warn(String tag, Throwable throwable) {
        if (enabled) {
            Log.w(tag, throwable);
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.w(tag, message, throwable);
        }
    }
}
