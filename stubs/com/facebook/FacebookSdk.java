// Stand-in for the Facebook SDK's settings class (com.facebook.FacebookSdk): the stand-in logs nothing, so the debug switches change nothing.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
