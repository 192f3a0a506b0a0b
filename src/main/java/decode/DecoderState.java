package decode;

public class DecoderState {
    public static int reverseBits1;
    public static char copyState;
    public static int rotateDistance;
    public static final Object lock = new Object();
}
