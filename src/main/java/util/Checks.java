package util;

/**
 * Argument checks.
 */
public class Checks {

    /** Throws NullPointerException when value is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
