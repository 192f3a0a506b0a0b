/*
 * Shared thread pool for placement fetches and event reports: four core threads, up to eight, a
 * queue of sixteen tasks, and any task beyond that is rejected with RejectedExecutionException.
 */
package app.placement;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            4,
            8,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(16),
            Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.AbortPolicy());
}
