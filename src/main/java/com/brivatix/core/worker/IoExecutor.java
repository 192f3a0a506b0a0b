/*
 * A thread pool that WorkerManager gives to WorkManager as both its executor and its task
 * executor. The core size is 3 times the CPU count minus one, clamped to 2..6, plus 1. With 8
 * cores that is min(7,6)=6, giving 19; with 2 cores it is max(2,1)=2, giving 7. The
 * SynchronousQueue holds no tasks, so each submission goes to an idle thread or starts a new one.
 * Threads above the core size end after 60 idle seconds.
 */
package com.brivatix.core.worker;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class IoExecutor extends ThreadPoolExecutor {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public static final int corePoolSize = 3 * Math.max(2, Math.min(cpuCount - 1, 6)) + 1;

    public IoExecutor() {
        super(
                corePoolSize,
                Integer.MAX_VALUE,
                60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new IoThreadFactory("IO")
        );
    }

    public static class IoThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, so each factory gets its own pool number, giving names such as
         * "IO-1-Thread-3".
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public IoThreadFactory(String prefix) {
            SecurityManager s = System.getSecurityManager();
            group = s != null ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = prefix + "-" +
                    poolNumber.getAndIncrement() +
                    "-" + "Thread" + "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 means no requested size, so the platform default applies.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // Threads inherit daemon status and priority from the creating thread; these reset
            // both to non-daemon and normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
