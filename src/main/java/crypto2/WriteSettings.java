/*
 * Declares static index, character, rotation, counter and mode fields alongside a lock object.
 */
package crypto2;

public class WriteSettings {
    public static int index;
    public static char current;
    public static int rotation;
    public static int writeCount;
    public static int flushCount;
    public static int mode;
    public static final Object lock = new Object();
}
