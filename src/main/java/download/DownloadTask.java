/*
 * Abstract base for a download job that tracks byte progress, retry count, an error message and a
 * success flag, and lets another thread cancel it. Subclasses supply the segment list; the other
 * hooks default to empty strings, null, false or no-ops. Cancellation is an atomic flag plus a
 * notifyAll on the task's lock, so code waiting on that lock wakes and can check isCancelled.
 */
package download;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.files.FileHandle;
import app.checksum.TaskTypes.TaskState;
import san.transfer.Chunk;

public abstract class DownloadTask implements TaskState {

    protected String errorMessage;
    protected boolean succeeded;
    protected int retries;
    protected long totalBytes;
    protected long doneBytes;
    protected final Object lock;
    /**
     * Atomic so isCancelled can be read from any thread without taking lock.
     */
    protected final AtomicBoolean cancelled = new AtomicBoolean(false);

    public DownloadTask() {
        this.lock = new Object();
        this.errorMessage = null;
        this.totalBytes = 0L;
        this.doneBytes = 0L;
        // Starts true and is the value getErrorCode returns.
        this.succeeded = true;
        this.retries = 0;
    }

    
    public void cancel() {
        cancelled.set(true);
        // The flag is set first so a waiter woken by notifyAll sees it; notifyAll must be called
        // while holding lock's monitor.
        synchronized (lock) {
          lock.notifyAll();
        }
    }

    public abstract List<Chunk> getSegments();

    public abstract void setSegments(List<Chunk> segments);
    

    public String getName() {
        return "";
    }


    public String getTag() {
        return "";
    }

    public void resetRetries() {
        retries = 0;
    }

    
    @Override
    public boolean isResumable() {
        return false;
    }

       
    public long getTotalBytes() {
        return totalBytes;
    }

    
    public long getDoneBytes() {
        return doneBytes;
    }

    
    public boolean isCancelled() {
        return cancelled.get();
    }

   
    public int getRetries() {
        return retries;
    }

    public void setPaused(boolean paused) {
    }

    
    public boolean getErrorCode() {
        return succeeded;
    }

    
    public String getErrorMessage() {
        return errorMessage;
    }

    
    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    
    public void setDoneBytes(long doneBytes) {
        this.doneBytes = doneBytes;
    }

    
    public void setErrorMessage(String msg) {
        this.errorMessage = msg;
    }

    
    public void onError(Exception exception) {
    }

      
    @Override
    public String toString() {
        // With no message and 40 of 100 bytes done, this yields "null, length = 40/100, retry = 0,
        // cancelled = false]".
        String s = "" + errorMessage;
        s+= ", length = " + doneBytes + "/" + totalBytes;
        s+= ", retry = " + retries;
        s+= ", cancelled = " + cancelled.get() + "]";
        return "" + s;
    }

   
    public String toString(String prefix) {
        return prefix;
    }

    
    public san.transfer.ContentType getListener() {
        return null;
    }

    
    public FileHandle getSink() {
        return null;
    }
}
