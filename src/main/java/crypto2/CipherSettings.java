package crypto2;

public class CipherSettings {
    public static int shift;
    public static int mode;
    public static char separatorA;
    public static char separatorB;
    public static byte flagByte;
    public static final Object values = new Object();
}
