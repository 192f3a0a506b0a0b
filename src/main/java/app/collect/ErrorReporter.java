package app.collect;

import android.util.Log;

import java.util.HashMap;

import app.util2.AppStore;
import san.stats.SanStatsHelper;

/**
 * Reports uncaught exceptions to the stats before the handler that was installed before it runs.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    private ErrorReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof ErrorReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new ErrorReporter(current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("thread", thread.getName());
            info.put("exception", Log.getStackTraceString(throwable));
            SanStatsHelper.onEvent(AppStore.getAppContext(), "SAN_Crash", info);
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
