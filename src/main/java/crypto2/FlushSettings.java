/*
 * Declares static flush count and shift fields with a lock object.
 */
package crypto2;

public class FlushSettings {
    public static int flushCount;
    public static int shift;
    public static final Object lock = new Object();
}
