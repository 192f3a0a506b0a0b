package log;

/** The logging facade under the name this package's callers import, with the few names only they use. */
public final class Logger extends logging.Logger {
    private Logger() {
    }

    public static void logDebug(String tag, String msg) {
        ad.core.Logger.debug(tag, msg);
    }

    public static boolean isLoggable() {
        return ad.core.Logger.isDebugEnabled();
    }

    /** A message for the developer integrating the SDK, printed whatever the level. */
    public static void setErrorMessage(String msg) {
        ad.core.Logger.logInfo(msg);
    }
}
