/*
 * Runtime checks that log a failure through Logger instead of throwing, so the caller always
 * carries on after a failed check. Every assert goes through check and then fail.
 */
package app.util2;

import logging.Logger;

public final class Assertions {

    public static void assertTrue(boolean condition) {
        check(condition, null);
    }

    public static void assertNotNull(Object value) {
        check(null != value, null);
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            fail(message);
        }
    }

    public static void fail(String message) {
        // A null message becomes a fixed default, and the new Exception captures the caller's
        // stack at this point.
        message = message != null ? message : "invoke trace";
        Logger.error("ASSERTION-FAILED", message, new Exception(message));
    }

    public static void assertNotBlank(String value) {
        // Whitespace-only strings count as blank; for example, "  " trims to length 0 and fails.
        final boolean isNotEmpty = value != null && value.trim().length() != 0;
        check(isNotEmpty, "value = " + value);
    }
}
