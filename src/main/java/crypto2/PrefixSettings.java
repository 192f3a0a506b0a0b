/*
 * Declares static character and mode fields beside a lock object.
 */
package crypto2;

public class PrefixSettings {
    public static char nextChar;
    public static int mode;
    public static char prefixChar;
    public static final Object lock = new Object();
}
