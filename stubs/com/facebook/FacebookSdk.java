// Stand-in for the Facebook SDK's settings class (com.facebook.FacebookSdk): keeps the debug switches it is given.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    public static boolean debugEnabled;
    public static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
