/*
 * Declares only public static fields, each zero or the null character until assigned, and a final
 * lock object; the class has no code that reads, writes or locks them.
 */
package crypto2;

public class BufferSettings {
    public static int index;
    public static char first;
    public static char second;
    public static int firstRow;
    public static int firstColumn;
    public static int secondRow;
    public static int secondColumn;
    public static int writeCount;
    public static int flushCount;
    public static int shift;
    public static int bufferSize;
    public static int limit;
    public static char prefixChar;
    public static char suffixChar;
    public static final Object lock = new Object();
}
