package com.alrebex.rcommonlib.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread.
 */
public final class TaskRunner {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private TaskRunner() {
    }

    public static void run(Runnable task) {
        POOL.execute(task);
    }
}
