/*
 * Static logging front end over android.util.Log that prefixes every tag with "SAN." and filters
 * by one process-wide threshold. Each level method prints only when the threshold is at or below
 * its Log priority. The default of 10 is above every priority, so only logInfo prints until
 * setLogLevel lowers it. Plain variants prefix the calling thread's id, Throwable variants append
 * the stack trace, and Format variants pass their arguments to String.format.
 */
package ad.core;

import android.util.Log;

import java.util.Locale;

public class Logger {
    /**
     * Compared against Log priorities; e.g. setLogLevel(Log.INFO) lets info, warn, error and wtf
     * through and drops verbose and debug.
     */
    private static int logLevel = 10;

    /**
     * 不带栈的日志打印信息。
     */
    public static void verbose(String tag, String format) {
        if (logLevel > Log.VERBOSE ) {
            return;
        }

        // The text goes in as a %s argument, so percent signs in it print as they are rather than
        // being parsed.
        Log.v("SAN." + tag, String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), format));
    }

    /**
     * 带栈的日志打印信息。
     */
    public static void verboseWithThrowable(String tag, String format, Throwable tr) {
        if (logLevel > Log.VERBOSE) {
            return;
        }

        // The stack trace follows the message after " - ".
        Log.v("SAN." + tag, String.format(Locale.US, "[%d] %s - %s",
                Thread.currentThread().getId(), format, Log.getStackTraceString(tr)));
    }

    public static void verboseFormat(String tag, String format, Object... args) {
        if (logLevel > Log.VERBOSE) {
            return;
        }

        // Here the text is a real format pattern with no thread-id prefix; a pattern that does not
        // match its arguments makes String.format throw.
        Log.v("SAN." + tag, String.format(Locale.US, format, args));
    }

    /**
     * 不带栈的日志打印信息。
     */
    public static void debug(String tag, String format) {
        if (logLevel > Log.DEBUG) {
            return;
        }

        Log.d("SAN." + tag, String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), format));
    }

    /**
     * 带栈的日志打印信息。
     */
    public static void debugWithThrowable(String tag, String format, Throwable tr) {
        if (logLevel > Log.DEBUG) {
            return;
        }

        Log.d("SAN." + tag, String.format(Locale.US, "[%d] %s - %s",
                Thread.currentThread().getId(), format, Log.getStackTraceString(tr)));
    }

    public static void debugFormat(String tag, String format, Object... args) {
        if (logLevel > Log.DEBUG) {
            return;
        }

        Log.d("SAN." + tag, String.format(Locale.US, format, args));
    }

    /**
     * 不带栈的日志打印信息。
     */
    public static void info(String tag, String format) {
        if (logLevel > Log.INFO) {
            return;
        }

        Log.i("SAN." + tag, String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), format));
    }

    public static void infoFormat(String tag, String format, Object... args) {
        if (logLevel > Log.INFO) {
            return;
        }
        Log.i("SAN." + tag, String.format(Locale.US, format, args));
    }

    /**
     * 不带栈的日志打印信息。
     */
    public static void warn(String tag, String format) {
        if (logLevel > Log.WARN) {
            return;
        }

        Log.w("SAN." + tag, String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), format));
    }

    /**
     * 带栈的日志打印信息。
     */
    public static void warnWithThrowable(String tag, String format, Throwable tr) {
        if (logLevel > Log.WARN) {
            return;
        }

        Log.w("SAN." + tag, String.format(Locale.US, "[%d] %s - %s",
                Thread.currentThread().getId(), format, Log.getStackTraceString(tr)));
    }

    /**
     * 带栈的日志打印信息。
     */
    public static void warnTrace(String tag, Throwable tr) {
        if (logLevel > Log.WARN) {
            return;
        }

        // Logs the stack trace alone, with no message or thread id.
        Log.w("SAN." + tag, Log.getStackTraceString(tr));
    }

    /**
     * 不带栈的日志打印信息。
     */
    public static void error(String tag, String format) {
        if (logLevel > Log.ERROR) {
            return;
        }

        Log.e("SAN." + tag, String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), format));
    }

    /**
     * 带栈的日志打印信息。
     */
    public static void errorWithThrowable(String tag, String format, Throwable tr) {
        if (logLevel > Log.ERROR) {
            return;
        }

        Log.e("SAN." + tag, String.format(Locale.US, "[%d] %s - %s",
                Thread.currentThread().getId(), format, Log.getStackTraceString(tr)));
    }

    /**
     * 带栈的日志打印信息。
     */
    public static void errorTrace(String tag, Throwable tr) {
        if (logLevel > Log.ERROR) {
            return;
        }

        Log.e("SAN." + tag, Log.getStackTraceString(tr));
    }

    /**
     * 不带栈的日志打印信息。
     */
    public static void wtf(String tag, String format) {
        if (logLevel > Log.ASSERT) {
            return;
        }

        Log.wtf("SAN." + tag, String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), format));
    }

    /**
     * 带栈的日志打印信息。
     */
    public static void wtfWithThrowable(String tag, String format, Throwable tr) {
        if (logLevel > Log.ASSERT) {
            return;
        }

        // Unlike the other Throwable variants, the message and stack trace are joined with no
        // separator and no thread id.
        Log.wtf("SAN." + tag, format + Log.getStackTraceString(tr));
    }

    /**
     * 带栈的日志打印信息。
     */
    public static void wtfTrace(String tag, Throwable tr) {
        if (logLevel > Log.ASSERT) {
            return;
        }

        Log.wtf("SAN." + tag, Log.getStackTraceString(tr));
    }

    public static void logInfo(String format) {
        // Skips the threshold check, so it prints even at the default level.
        Log.i("SAN.Info", format);
    }

    public static void setLogLevel(int logLevel) {
        // Applies to all later calls on every thread; Log.VERBOSE enables every method, and any
        // value above Log.ASSERT silences all filtered ones.
        Logger.logLevel = logLevel;
    }

    /**
     * An instance method, so it needs a Logger object even though the level is static.
     */
    public int getLogLevel() {
        return logLevel;
    }

    public String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static boolean isDebugEnabled(){
        // True for Log.DEBUG or any lower threshold such as Log.VERBOSE.
        return logLevel <= Log.DEBUG;
    }
}
