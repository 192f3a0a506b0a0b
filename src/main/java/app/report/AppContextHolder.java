/*
 * Process-wide static store for a Context, set by CrashReporter.init(), and a string-to-string
 * map.
 */
package app.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppContextHolder {

    private static Context appContext;
    // The Adjust event tokens by event name (AdjustHelper.setTokenMap).
    private static Map<String, String> eventTokens = new HashMap<>();

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context appContext) {
        AppContextHolder.appContext = appContext;
    }

    public static Map<String, String> getEventTokens() {
        return eventTokens;
    }

    /**
     * Stores the given map itself, not a copy, and accepts null; getEventTokens() then returns it
     * as is.
     */
    public static void setEventTokens(Map<String, String> eventTokens) {
        AppContextHolder.eventTokens = eventTokens;
    }
}
