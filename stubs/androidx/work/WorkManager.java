// Stand-in for androidx.work's WorkManager (androidx.work:work-runtime, served only as an AAR that drags in the Room, SQLite, LiveData, service and coroutine AARs no caller needs, and whose manifest services this build does not merge): runs the enqueued workers on the configured executor, at once and then every period, while the process lives.
package androidx.work;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static WorkManager instance;
    private final Context context;
    private final Configuration configuration;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WorkManager-timer");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Scheduled> uniqueWork = new HashMap<>();

    private WorkManager(Context context, Configuration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    /** Throws when WorkManager is already initialized. */
    public static synchronized void initialize(Context context, Configuration configuration) {
        if (instance != null) {
            throw new IllegalStateException("WorkManager is already initialized");
        }
        instance = new WorkManager(context.getApplicationContext(), configuration);
    }

    /** The instance, initialized with the default configuration when nothing initialized it. */
    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            initialize(context, new Configuration.Builder().build());
        }
        return instance;
    }

    public synchronized void enqueueUniquePeriodicWork(String name, ExistingPeriodicWorkPolicy policy,
                                                       final PeriodicWorkRequest request) {
        Scheduled old = uniqueWork.remove(name);
        if (old != null) {
            old.future.cancel(false);
        }
        Scheduled scheduled = new Scheduled(request);
        scheduled.future = timer.scheduleAtFixedRate(() -> configuration.executor.execute(() -> run(request)),
                0, request.intervalMillis, TimeUnit.MILLISECONDS);
        uniqueWork.put(name, scheduled);
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Iterator<Scheduled> it = uniqueWork.values().iterator(); it.hasNext(); ) {
            Scheduled scheduled = it.next();
            if (scheduled.request.tags.contains(tag)) {
                scheduled.future.cancel(false);
                it.remove();
            }
        }
    }

    private void run(PeriodicWorkRequest request) {
        try {
            Worker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData, request.tags));
            worker.doWork();
        } catch (ReflectiveOperationException | RuntimeException e) {
            // a failed run is dropped; the next period runs the worker again
        }
    }

    private static final class Scheduled {
        final PeriodicWorkRequest request;
        ScheduledFuture<?> future;

        Scheduled(PeriodicWorkRequest request) {
            this.request = request;
        }
    }
}
