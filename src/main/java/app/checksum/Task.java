package app.checksum;

import java.io.File;

import app.files.FileHandle;
import app.util2.AppStore;

/** Where the download of a key (its URL) is kept in the cache: the file being written, and the finished file. */
final class Task {
    private static final String DIRECTORY = "ad_downloads";

    private Task() {
    }

    static FileHandle fromSinkPath(String key) {
        return FileHandle.resolveChild(directory(), name(key) + ".part");
    }

    static FileHandle fromContentPath(String key) {
        return FileHandle.resolveChild(directory(), name(key));
    }

    private static FileHandle directory() {
        File dir = new File(AppStore.getAppContext().getCacheDir(), DIRECTORY);
        dir.mkdirs();
        return FileHandle.fromFile(dir);
    }

    private static String name(String key) {
        return String.valueOf(key.hashCode());
    }
}
