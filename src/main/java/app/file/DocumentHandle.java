package app.file;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.files.FileHandle;
import app.util2.AppStore;
import app.util2.IoUtils;

/**
 * A FileHandle on a document of the storage access framework. A child named under a parent is
 * looked up by name, and made by mkdirs or createNewFile when it is not there yet.
 */
public class DocumentHandle extends FileHandle
{
    private final DocumentHandle parent;
    private final String childName;
    private DocumentFile document;
    private ParcelFileDescriptor descriptor;
    private FileInputStream input;
    private FileOutputStream output;

    public DocumentHandle(final Uri uri, final boolean tree)
    {
        Context context = AppStore.getAppContext();
        this.document = tree ? DocumentFile.fromTreeUri(context, uri) : DocumentFile.fromSingleUri(context, uri);
        this.parent = null;
        this.childName = null;
    }

    public DocumentHandle(final DocumentHandle parent, final String child)
    {
        this.parent = parent;
        this.childName = child;
        this.document = parent.document != null ? parent.document.findFile(child) : null;
    }

    private DocumentHandle(final DocumentFile document)
    {
        this.parent = null;
        this.childName = null;
        this.document = document;
    }

    @Override
    public void open(final FileHandle.AccessMode accessMode) throws FileNotFoundException
    {
        if (document == null)
        {
            throw new FileNotFoundException(childName);
        }
        boolean readOnly = accessMode == FileHandle.AccessMode.Read;
        descriptor = AppStore.getAppContext().getContentResolver()
                .openFileDescriptor(document.getUri(), readOnly ? "r" : "rw");
        input = new FileInputStream(descriptor.getFileDescriptor());
        output = readOnly ? null : new FileOutputStream(descriptor.getFileDescriptor());
    }

    @Override
    public void allocate(final FileHandle.AccessMode accessMode, final long offset) throws IOException
    {
        // Input and output share the descriptor, so this moves both.
        opened().getChannel().position(offset);
    }

    @Override
    public void write(final byte[] data, final int offset, final int length) throws IOException
    {
        opened();
        if (output == null)
        {
            throw new IOException("Target file opened for reading only");
        }
        output.write(data, offset, length);
    }

    @Override
    public int read(final byte[] buffer) throws IOException
    {
        return opened().read(buffer);
    }

    private FileInputStream opened() throws IOException
    {
        if (input == null)
        {
            throw new IOException("Target file do not opened!");
        }
        return input;
    }

    @Override
    public String getPath()
    {
        return document != null ? document.getUri().toString() : childName;
    }

    @Override
    public long getLength()
    {
        return document != null ? document.length() : 0;
    }

    // Creates this directory, and any missing parent directory
    @Override
    public boolean mkdirs()
    {
        if (document != null || parent == null)
        {
            return false;
        }
        parent.mkdirs();
        document = parent.document != null ? parent.document.createDirectory(childName) : null;
        return document != null;
    }

    // Creates an empty document if none exists yet
    @Override
    public boolean createNewFile()
    {
        if (document != null || parent == null || parent.document == null)
        {
            return false;
        }
        document = parent.document.createFile("application/octet-stream", childName);
        return document != null;
    }

    @Override
    public FileHandle getParent()
    {
        if (parent != null)
        {
            return parent;
        }
        DocumentFile file = document != null ? document.getParentFile() : null;
        return file != null ? new DocumentHandle(file) : null;
    }

    // A document has no file of its own
    @Override
    public File toFile()
    {
        return null;
    }

    @Override
    public FileHandle[] listFiles()
    {
        if (document == null)
        {
            return null;
        }
        DocumentFile[] files = document.listFiles();
        FileHandle[] handles = new FileHandle[files.length];
        for (int i = 0; i < files.length; i++)
        {
            handles[i] = new DocumentHandle(files[i]);
        }
        return handles;
    }

    @Override
    public String getName()
    {
        return document != null ? document.getName() : childName;
    }

    // Deletes the document
    @Override
    public boolean delete()
    {
        return document != null && document.delete();
    }

    // Closes the open document
    @Override
    public void close()
    {
        IoUtils.closeQuietly(input);
        IoUtils.closeQuietly(output);
        IoUtils.closeQuietly(descriptor);
        input = null;
        output = null;
        descriptor = null;
    }

    @Override
    public boolean isDirectory()
    {
        return document != null && document.isDirectory();
    }

    @Override
    public boolean canWrite()
    {
        return document != null && document.canWrite();
    }

    @Override
    public boolean renameTo(final FileHandle dest)
    {
        return document != null && document.renameTo(dest.getName());
    }

    @Override
    public boolean exists()
    {
        return document != null && document.exists();
    }
}
