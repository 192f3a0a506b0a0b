package crypto2;

public class SboxTables {
    public static final SboxTables INSTANCE = new SboxTables();

    // Four 256-entry S-boxes, as the Feistel rounds read them.
    public final int[][] tables = new int[4][256];
}
