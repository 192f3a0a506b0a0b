package crypto2;

public class BitPermutation {
    public static int shift;
    public static int mode;
    public static final Object lock = new Object();

    /**
     * Splits the block: chars whose bit in value equals bit go to the first four slots
     * (while there is room), the rest fill the slots from index 4 on.
     */
    public static char[] permute(long value, char[] block, int bit) {

        char[] out = new char[block.length];

        int left = 0;
        int right = 4;

        for (int i = 0; i < block.length; i++) {

            long mask = (value >>> i) & 1L;

            if (mask == bit && left < 4) {

                out[left++] = block[i];

            } else if (right < out.length) {

                out[right++] = block[i];

            } else {

                out[left++] = block[i];
            }
        }

        return out;
    }
}
