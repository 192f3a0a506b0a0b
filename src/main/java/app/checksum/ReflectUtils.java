package app.checksum;

/** A byte buffer that an ObjectPool lends out. */
public final class ReflectUtils {
    public final byte[] data;

    private ReflectUtils(int size) {
        this.data = new byte[size];
    }

    public static ReflectUtils create(int size) {
        return new ReflectUtils(size);
    }
}
