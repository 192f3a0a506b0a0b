package app.files;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.file.DocumentHandle;
import app.file.LocalFile;
import app.util2.AppStore;

public abstract class FileHandle {
    // Represents the type of access needed.
    public enum AccessMode {
        Read,
        Write,
        RW
    }

    // Document URIs are handled through the document provider, anything else as a plain path.
    public static FileHandle fromPath(String path) {
        Context context = AppStore.getAppContext();
        Uri uri = Uri.parse(path);

        // A plain filesystem path does not parse into a document URI, so it falls through to
        // LocalFile.
        if (FileHandle.isDocumentUri(context, uri)) {

            return new DocumentHandle(uri,false);
        } else {
            return new LocalFile(path);
        }
    }

    /**
     * Keeps the parent's kind: a local parent yields a local child, a document parent a document
     * child.
     */
    public static FileHandle resolveChild(FileHandle parent, String child) {


        if (parent instanceof LocalFile) {
            return new LocalFile((LocalFile) parent, child);
        } else if (parent instanceof DocumentHandle) {
            return new DocumentHandle((DocumentHandle) parent, child);
        }

        // Reached for a null parent or any other subclass, so callers must check for null.
        return null;
    }

    /**
     * Always a LocalFile; unlike fromPath, no document URI check is made.
     */
    public static FileHandle fromFile(File file) {
        return new LocalFile(file);
    }

    // Utility method to check if a Uri is a DocumentUri; false when DocumentFile is unavailable.
    private static boolean isDocumentUri(Context context, Uri uri) {
        try {
            return DocumentFile.isDocumentUri(context, uri);
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }

    // Opens the file with the given access mode.
    public abstract void open(AccessMode mode) throws FileNotFoundException;

    // Prepares the file for access with the given mode and size in bytes.
    public abstract void allocate(AccessMode mode, long sizeInBytes) throws IOException;

    // Writes _amount_ bytes from the specified buffer, starting at _offset_.
    public abstract void write(byte[] buffer, int offset, int amount) throws IOException;

    // Reads bytes into the specified buffer and returns the count read.
    public abstract int read(byte[] buffer) throws IOException;

    public abstract String getPath();
    public abstract long getLength();
    public abstract boolean mkdirs();
    public abstract boolean createNewFile();
    public abstract FileHandle getParent();
    public abstract File toFile();
    public abstract FileHandle[] listFiles();
    public abstract String getName();
    public abstract boolean delete();
    public abstract void close();

    public abstract boolean isDirectory();
    public abstract boolean canWrite();
    public abstract boolean exists();
    public abstract boolean renameTo(FileHandle newName);

}
