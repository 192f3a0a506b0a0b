/*
 * Declares a static flush counter beside a final lock object.
 */
package crypto2;

public class FlushCounter {
    public static int flushCount;
    public static final Object lock = new Object();
}
