/*
 * Groups public static fields, zero until assigned elsewhere, with two final Object instances,
 * lock and values, that carry no data of their own.
 */
package crypto2;

public class CipherSettings {
    public static int position;
    public static int key;
    public static char currentChar;
    public static char lastChar;
    public static int count;
    public static final Object lock = new Object();
    public static int shift;
    public static int mode;
    public static char separatorA;
    public static char separatorB;
    public static byte flagByte;
    public static final Object values = new Object();
}
