/*
 * Offers in-place int array reversal and a four-table S-box mix read from SboxTables.INSTANCE,
 * plus static counter fields.
 */
package crypto2;

public class SboxMixer {
    public static int readCount;
    public static int writeCount;
    public static int shift;
    public static final Object lock = new Object();

    public static void reverse(int[] a) {

        for (int i = 0; i < a.length / 2; i++) {

            int t = a[i];
            a[i] = a[a.length - i - 1];
            a[a.length - i - 1] = t;
        }
    }

    public static int mix(int value) {

        SboxTables t = SboxTables.INSTANCE;

        // Shift binds tighter than &, so each index is one byte in 0..255; the sums wrap on int
        // overflow.
        int r = t.tables[0][value >>> 24] + t.tables[1][value >>> 16 & 0xFF];
        r ^= t.tables[2][value >>> 8 & 0xFF];
        r += t.tables[3][value & 0xFF];

        return r;
    }
}
