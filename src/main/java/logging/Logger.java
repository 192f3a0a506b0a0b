package logging;

/**
 * The SDK's logging facade under the name most of its classes import: each method hands on to
 * {@link ad.core.Logger}, whose level decides what is printed.
 */
public class Logger {
    protected Logger() {
    }

    public static void v(String tag, String msg) {
        ad.core.Logger.verbose(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        ad.core.Logger.verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        ad.core.Logger.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        ad.core.Logger.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        ad.core.Logger.debug(tag, msg);
    }

    public static void log(String msg) {
        ad.core.Logger.logInfo(msg);
    }

    public static void logMessage(String tag, String msg) {
        ad.core.Logger.debug(tag, msg);
    }

    public static void trackEvent(String tag, String msg) {
        ad.core.Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        ad.core.Logger.info(tag, msg);
    }

    public static void info(String tag, String msg) {
        ad.core.Logger.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        ad.core.Logger.warn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        ad.core.Logger.warn(tag, msg);
    }

    public static void warning(String tag, String msg) {
        ad.core.Logger.warn(tag, msg);
    }

    public static void warn(String tag, Throwable tr) {
        ad.core.Logger.warnTrace(tag, tr);
    }

    public static void warnWithCause(String tag, String msg, Throwable tr) {
        ad.core.Logger.warnWithThrowable(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        ad.core.Logger.error(tag, msg);
    }

    public static void error(String tag, String msg) {
        ad.core.Logger.error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        ad.core.Logger.error(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        ad.core.Logger.errorTrace(tag, tr);
    }

    public static void error(String tag, Throwable tr) {
        ad.core.Logger.errorTrace(tag, tr);
    }

    public static void logError(String tag, Throwable tr) {
        ad.core.Logger.errorTrace(tag, tr);
    }

    public static void logException(String tag, Throwable tr) {
        ad.core.Logger.errorTrace(tag, tr);
    }

    public static void logThrowable(String tag, Throwable tr) {
        ad.core.Logger.errorTrace(tag, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        ad.core.Logger.errorWithThrowable(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        ad.core.Logger.errorWithThrowable(tag, msg, tr);
    }

    public static void errorWithCause(String tag, String msg, Throwable tr) {
        ad.core.Logger.errorWithThrowable(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        ad.core.Logger.errorWithThrowable(tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        ad.core.Logger.errorWithThrowable(tag, msg, tr);
    }

    public static boolean isDebug() {
        return ad.core.Logger.isDebugEnabled();
    }

    public static boolean isDebugEnabled() {
        return ad.core.Logger.isDebugEnabled();
    }

    public static boolean isEnabled() {
        return ad.core.Logger.isDebugEnabled();
    }
}
