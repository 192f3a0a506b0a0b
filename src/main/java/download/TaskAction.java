/*
 * Callback run against a DownloadTask; it may throw any exception.
 */
package download;

public interface TaskAction {
    void execute(DownloadTask task) throws Exception;
}
