package crypto2;

public class DecodeState {
    public static int index;
    public static int key;
    public static int position;
    public static int rotation;
    public static char current;
    public static char previous;
    public static final Object lock = new Object();
    public static final Object values = lock;
}
