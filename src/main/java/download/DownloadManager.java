package download;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Keeps download tasks by tag and runs each started one on the executor through the action. A failed
 * run is tried again while the listener allows; a task stays kept after a failure unless the
 * listener's onFailure says to drop it. A finished task is reported as progress 100 and dropped.
 */
public class DownloadManager implements TaskManager {
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final Executor executor;
    private final TaskAction action;
    private final TaskListener listener;

    public DownloadManager(Executor executor, TaskAction action, TaskListener listener) {
        this.executor = executor;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public synchronized DownloadTask findTask(String tag) {
        return tasks.get(tag);
    }

    @Override
    public synchronized void addTask(DownloadTask task) {
        tasks.put(task.getTag(), task);
    }

    @Override
    public synchronized Collection<DownloadTask> getTasks() {
        return new ArrayList<>(tasks.values());
    }

    @Override
    public void startTask(final DownloadTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    @Override
    public void stopTask(DownloadTask task) {
        task.cancel();
    }

    @Override
    public synchronized boolean removeTask(DownloadTask task) {
        return tasks.remove(task.getTag(), task);
    }

    private void runTask(DownloadTask task) {
        while (true) {
            try {
                action.execute(task);
            } catch (Exception e) {
                task.onError(e);
                if (!task.isCancelled() && listener.shouldRetry(task)) {
                    task.retries++;
                    continue;
                }
                task.succeeded = false;
                if (listener.onFailure(task, e)) {
                    removeTask(task);
                }
                return;
            }
            task.succeeded = true;
            listener.onProgress(task, 100);
            removeTask(task);
            return;
        }
    }
}
