package crypto2;

public class BufferSettings {
    public static int writeCount;
    public static int flushCount;
    public static int shift;
    public static int bufferSize;
    public static int limit;
    public static char prefixChar;
    public static char suffixChar;
    public static final Object lock = new Object();
}
