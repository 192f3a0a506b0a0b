/*
 * Adapts a java.io.File path to the FileHandle interface. Metadata and file-system calls (length,
 * name, listing, rename, delete) go straight to the File. Byte reads and writes go through a
 * RandomAccessFile that open creates. That handle is kept until close, so open must come before
 * allocate, read or write.
 */
package app.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.files.FileHandle;
import app.util2.Assertions;
import app.util2.IoUtils;

public class LocalFile extends FileHandle
{
    private File file;
    private RandomAccessFile randomAccessFile;

    public LocalFile(final File file)
    {
        Assertions.assertNotNull(file);
        this.file = file;
    }

    public LocalFile(final String path)
    {
        this.file = new File(path);
    }

    public LocalFile(final LocalFile parent, final String child)
    {
        this.file = new File(parent.file, child);
    }

    @Override
    public void open(final FileHandle.AccessMode accessMode) throws FileNotFoundException
    {
        // Every mode other than Read opens as "rw", which creates a missing file; "r" throws
        // FileNotFoundException when the file is absent.
        String mode = accessMode == FileHandle.AccessMode.Read ? "r" : "rw";
        this.randomAccessFile = new RandomAccessFile(this.file, mode);
    }

    @Override
    public void allocate(final FileHandle.AccessMode accessMode, final long offset) throws IOException
    {
        // This only moves the file pointer, and the access mode is ignored; seeking past the end
        // does not grow the file until something is written there.
        this.randomAccessFile.seek(offset);
    }

    @Override
    public void write(final byte data[], final int offset, final int length) throws IOException
    {
        if (this.randomAccessFile == null)
        {
            throw new IOException("Target file do not opened!");
        }
        // Bytes land at the current pointer, so after allocate(mode, 100) this write starts at
        // position 100.
        this.randomAccessFile.write(data, offset, length);
    }

    @Override
    public String getPath()
    {
        // A relative path, such as one given to the String constructor, is resolved against the
        // working directory here.
        return this.file.getAbsolutePath();
    }

    @Override
    public long getLength()
    {
        // This reads the size on disk, not through the open handle, and gives 0 for a missing
        // file.
        return this.file.length();
    }

    @Override
    public FileHandle[] listFiles()
    {
        File ojbs[] = this.file.listFiles();
        // File.listFiles gives null for a non-directory or an I/O error, and that null is passed
        // on; an empty directory yields an empty array.
        if (ojbs == null)
        {
            return null;
        }
        List<LocalFile> files = new ArrayList<>();
        for (final File obj : ojbs)
        {
            files.add(new LocalFile(obj));
        }
        return files.toArray(new FileHandle[files.size()]);
    }

    @Override
    public FileHandle getParent()
    {
        final File file = this.file.getParentFile();
        // A path with no parent part, such as a bare "a.txt", has no parent and gives null.
        return file != null ? new LocalFile(file) : null;
    }

    // Creates this directory along with any missing parent directories
    @Override
    public boolean mkdirs()
    {
        return this.file.mkdirs();
    }

    // Creates an empty file if none exists yet
    @Override
    public boolean createNewFile()
    {
        try
        {
            return this.file.createNewFile();
        }
        catch (final IOException ex)
        {
            // False here can mean the file already existed or that creation failed with an error.
            return false;
        }
    }

    @Override
    public File toFile()
    {
        return this.file;
    }

    @Override
    public String getName()
    {
        return this.file.getName();
    }

    // Deletes the underlying file
    @Override
    public boolean delete()
    {
        return this.file.delete();
    }

    // Closes the open random-access file
    @Override
    public void close()
    {
        IoUtils.closeQuietly(this.randomAccessFile);
    }

    @Override
    public boolean isDirectory()
    {
        return this.file.isDirectory();
    }

    @Override
    public boolean canWrite()
    {
        return this.file.canWrite();
    }

    @Override
    public boolean renameTo(final FileHandle dest)
    {
        // The destination must be a LocalFile, or the cast throws ClassCastException.
        return this.file.renameTo(((LocalFile) dest).file);
    }

    @Override
    public boolean exists()
    {
        return this.file.exists();
    }

    @Override
    public int read(final byte[] buffer) throws IOException
    {
        if (this.randomAccessFile == null)
        {
            throw new IOException("Target file do not opened!");
        }
        // This reads from the current pointer and returns the number of bytes read, or -1 at end
        // of file.
        return this.randomAccessFile.read(buffer);
    }
}
