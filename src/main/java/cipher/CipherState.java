package cipher;

public class CipherState {
    public static int index;
    public static final Object lock = new Object();
}
