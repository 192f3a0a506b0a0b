/*
 * Writes debug and error messages to Logcat under one tag, each prefixed with the calling thread's
 * name.
 */
package app.helper;

import android.util.Log;

public class Logger {

    public static void logDebug(String message) {
        Log.d("LAUNCH_SDK", Thread.currentThread().getName() + " ||| " + message);
    }

    public static void logError(String message) {
        Log.e("LAUNCH_SDK", Thread.currentThread().getName() + " ||| " + message);
    }
}
