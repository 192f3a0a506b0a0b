package app.logging;

/** The same logging facade under the name this package's callers import. */
public final class Logger extends logging.Logger {
    private Logger() {
    }
}
