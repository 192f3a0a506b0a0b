/*
 * Dispatches tasks process-wide: it maps a priority code to an executor and gives HandlerTasks the
 * main-thread handler before running them. Priorities 2 and 4 use cached pools made in the
 * constructor. Priorities 6 and 8 each lazily get their own single-thread executor, so tasks in
 * one of those queues run one at a time in submission order but independently of the other queue.
 * Any other code falls back to the default pool.
 */
package ad.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.core.Task.HandlerTask;

public class TaskExecutor {
    public static final int PRIORITY_DEFAULT = 2;
    public static final int PRIORITY_IO = 4;
    public static final int PRIORITY_SINGLE = 6;
    public static final int PRIORITY_SERIAL = 8;

    private static TaskExecutor instance;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    private ExecutorService defaultExecutor = null;
    private ExecutorService ioExecutor = null;
    private ExecutorService singleExecutor = null;
    private ExecutorService serialExecutor = null;

    private TaskExecutor() {
        this.defaultExecutor = Executors.newCachedThreadPool();
        this.ioExecutor = Executors.newCachedThreadPool();
        // Bound to the main looper, so every runOnHandler is posted to the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper()) {
        };
    }

    public void submit(Task task) {
        submit(task, 2);
    }

    /**
     * Synchronized so each lazy single-thread executor is created only once.
     */
    public synchronized void submit(Task task, int priority) {
        ExecutorService executorService;
        switch (priority) {
            case 2:
                executorService = this.defaultExecutor;
                break;
            case 4:
                executorService = this.ioExecutor;
                break;
            case 6:
                if (this.singleExecutor == null) {
                    this.singleExecutor = Executors.newSingleThreadExecutor();
                }
                executorService = this.singleExecutor;
                break;
            case 8:
                if (this.serialExecutor == null) {
                    this.serialExecutor = Executors.newSingleThreadExecutor();
                }
                executorService = this.serialExecutor;
                break;
            default:
                executorService = this.defaultExecutor;
                break;
        }
        submit(task, executorService);
    }

    private Handler mainHandler;

    public void submit(Task task, ExecutorService executorService) {
        // A null executor drops the task silently.
        if (executorService == null) {
            return;
        }
        // Must happen before execute, since HandlerTask.callBack reads this handler when the task
        // finishes.
        if (task instanceof HandlerTask) {
            ((HandlerTask) task).setHandler(this.mainHandler);
        }
        executorService.execute(task);
    }
}
