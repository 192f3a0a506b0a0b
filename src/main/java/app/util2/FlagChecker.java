package app.util2;

import android.text.TextUtils;

/**
 * System property switches.
 */
public class FlagChecker {

    /**
     * True when the system property has a value.
     */
    public static boolean isFlagSet(String name) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Object value = props.getMethod("get", String.class).invoke(null, name);
            return !TextUtils.isEmpty((String) value);
        } catch (Throwable e) {
            return false;
        }
    }
}
