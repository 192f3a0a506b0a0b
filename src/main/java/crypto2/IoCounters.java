/*
 * Declares static read and write counters with a shared lock object.
 */
package crypto2;

public class IoCounters {
    public static int readCount;
    public static int writeCount;
    public static final Object lock = new Object();
}
