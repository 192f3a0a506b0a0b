package com.brivatix.core.worker;

import android.content.Context;
import android.text.TextUtils;

import ad.core.Task;
import ad.core.TaskExecutor;

import app.util2.AppStore;
import app.util2.PreferenceStore;

public class WorkerBalancer {

    // Stores the current time under the given key, off the calling thread.
    public static void reportResult(final Context context, final String from) {
        TaskExecutor.getInstance().submit(new Task("WorkerBalancer$reportResult") {
            @Override
            public void execute() {
                // Same "background_worker" store that isIntervalElapsed reads. The write is
                // asynchronous, so a check right after may still see the old time.
                PreferenceStore simpleSp = new PreferenceStore(context.getApplicationContext(), "background_worker");
                simpleSp.putLong(from, System.currentTimeMillis());
            }
        });
    }

    // True when nothing was recorded yet for the key or the interval has passed since the last record.
    public static boolean isIntervalElapsed(Context context, String from, long interval) {
        Context ctx = context;
        if (ctx == null) {
            ctx = AppStore.getAppContext();
        }
        // A missing context or key blocks the work rather than allowing it.
        if (ctx == null || TextUtils.isEmpty(from)) {
            return false;
        }
        long now = System.currentTimeMillis();

        PreferenceStore sp = null;
        try {
            sp = new PreferenceStore(ctx, "background_worker");
        } catch (Exception ignore) {
        }
        if (sp == null) {
            return false;
        }
        long previous = sp.getLong(from, -1L);

        // Math.abs makes a stored time in the future count like one in the past, e.g. interval
        // 20000 with a record 30000 ms ahead counts as elapsed.
        return previous == -1 || (Math.abs(now - previous) > interval);
    }
}
