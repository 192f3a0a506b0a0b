/*
 * Wraps a transfer entry as a download task whose transfer object is attached later through
 * setContent. Paths and content type come from the entry and fall back to the transfer. Segments
 * are read from and added to the transfer. The paused state is kept locally, and the task never
 * reports itself resumable.
 */
package app.checksum;

import app.files.FileHandle;
import download.DownloadTask;
import java.util.Collections;
import java.util.List;
import san.transfer.Chunk;
import san.transfer.ContentType;
import san.transfer.Entry;

public class MessageRequest extends DownloadTask
{
    private Entry source;
    private san.transfer.DownloadTask content;

    private boolean flagged = false;

    public MessageRequest(Entry source)
    {
        // The entry must be non-null, because the decimal text of its key's hash code becomes the
        // error message.
        super.setErrorMessage("" + source.getKey().hashCode());
        this.source = source;
    }

    @Override
    public String getTag()
    {
        return content.getErrorMessage();
    }

    @Override
    public List<Chunk> getSegments()
    {
        // Before setContent attaches a transfer, an empty immutable list stands in for its chunks.
        return getTransfer() == null ? Collections.<Chunk>emptyList() : getTransfer().getChunks();
    }

    public Entry getEntry()
    {
        return source;
    }

    @Override
    public FileHandle getSink()
    {
        // The path comes from the entry key, else from the transfer's message, else from an empty
        // string.
        return Task.fromSinkPath(source != null ? (source.getKey()) : (content != null ? content.getErrorMessage() : ""));
    }

    public san.transfer.DownloadTask getTransfer()
    {
        return content;
    }

    public FileHandle getFallbackKey()
    {
        return Task.fromContentPath(source != null ? (source.getKey()) : (content != null ? content.getErrorMessage() : ""));
    }

    @Override
    public ContentType getListener()
    {
        return source != null ? ContentType.fromString(source.getErrorMessage()) : (content != null ? content.getType() : null);
    }

    @Override
    public String getName()
    {
        return String.valueOf(getTransfer().getErrorMessage().hashCode());
    }

    @Override
    public boolean isResumable()
    {
        return false;
    }

    boolean isFlagged()
    {
        return flagged;
    }

    @Override
    public void setSegments(List<Chunk> list)
    {
        // Chunks passed in before a transfer is attached are discarded.
        if (getTransfer() != null)
            getTransfer().addChunks(list);
    }

    public void setContent(san.transfer.DownloadTask content)
    {
        this.content = content;
    }

    @Override
    public void setPaused(boolean flagged)
    {
        this.flagged = flagged;
    }

    @Override
    public String toString(String host)
    {
        return "" + host.hashCode();
    }
}
