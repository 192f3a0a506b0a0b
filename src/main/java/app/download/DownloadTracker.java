/*
 * Tracks one transfer Chunk under an expected key, waking threads waiting on this object and
 * forwarding done, progress and advance callbacks to an optional listener; onAdvance records the
 * reported offset in the chunk, which isComplete then checks.
 */
package app.download;

import android.text.TextUtils;

import app.util2.Assertions;

import app.checksum.TrackUrlDao;

import san.transfer.Chunk;

public class DownloadTracker {
    public String expectedKey;
    public TrackUrlDao.Listener listener;
    public String errorMessage;
    public Chunk task;

    public DownloadTracker(Chunk task) {
        this.task = task;
    }

    /**
     * notifyAll must run while holding this object's monitor, hence synchronized.
     */
    private synchronized void notifyWaiters() {
        try {
            notifyAll();
        } catch (Exception e) {
            // ignored
        }
    }

    public void onDone(String key, boolean success) {
        Assertions.assertTrue(TextUtils.equals(expectedKey, key));
        notifyWaiters();
        // Reading the field once means a listener cleared between the check and the call cannot
        // cause a null dereference.
        TrackUrlDao.Listener listener = this.listener;
        if (listener != null) {
            listener.onDone(key, success);
        }
    }

    /**
     * Compares the inclusive span errorCode minus offset plus one with the stored value, e.g.
     * errorCode 99 and offset 0 give 100, complete only once onAdvance stored 100.
     */
    public boolean isComplete() {
        return task.getErrorCode() - task.getOffset() + 1L == task.getExpireTime();
    }

    public void onProgress(String key, long doneAbs, long doneRel) {
        notifyWaiters();
        TrackUrlDao.Listener listener = this.listener;
        if (listener != null) {
            listener.onProgress(key, doneAbs, doneRel);
        }
    }

    public void onAdvance(String key, long offset, long etag) {
        Assertions.assertTrue(TextUtils.equals(expectedKey, key));
        task.setExpireTime(offset);
        TrackUrlDao.Listener listener = this.listener;
        if (listener != null) {
            listener.onAdvance(key, offset, etag);
        }
    }
}
