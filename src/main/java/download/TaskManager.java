/*
 * Contract for registering, finding by tag, listing, starting, stopping and removing download
 * tasks.
 */
package download;

import java.util.Collection;

public interface TaskManager {
    DownloadTask findTask(String tag);

    void addTask(DownloadTask task);

    Collection<DownloadTask> getTasks();

    void startTask(DownloadTask task);

    void stopTask(DownloadTask task);

    boolean removeTask(DownloadTask task);
}
