/*
 * Receives a task's failures, progress values and byte counts, and decides on retries.
 */
package download;

public interface TaskListener {
    boolean onFailure(DownloadTask task, Exception exception);

    void onProgress(DownloadTask task, int progress);

    void onBytes(DownloadTask task, long total, long loaded);

    boolean shouldRetry(DownloadTask task);
}
