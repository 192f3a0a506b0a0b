/*
 * Declares a static write counter with its own lock object.
 */
package crypto2;

public class WriteCounter {
    public static int writeCount;
    public static final Object lock = new Object();
}
