package app.util2;

import java.io.Closeable;

public final class IoUtils {
    private IoUtils() {
    }

    /** Closes c if it is there, dropping any failure (AppInfo.closeQuietly). */
    public static void closeQuietly(Closeable c) {
        AppInfo.closeQuietly(c);
    }
}
