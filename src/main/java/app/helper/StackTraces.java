package app.helper;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraces {

    /**
     * Prints the full trace, including causes, into an in-memory writer and returns it as one
     * string; e must not be null.
     */
    public static String stackTraceToString(Throwable e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result, true);
        e.printStackTrace(printWriter);
        return result.getBuffer().toString();
    }
}
