// Stand-in for androidx.work's Worker (androidx.work:work-runtime, served only as an AAR; see Data): work that WorkManager runs on its executor.
package androidx.work;

import android.content.Context;

import java.util.Set;

public abstract class Worker {
    private final Context context;
    private final WorkerParameters params;

    public Worker(Context context, WorkerParameters params) {
        this.context = context;
        this.params = params;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public final Set<String> getTags() {
        return params.tags;
    }

    public abstract Result doWork();

    /** How a run ended. */
    public static final class Result {
        private static final Result SUCCESS = new Result();

        private Result() {
        }

        public static Result success() {
            return SUCCESS;
        }
    }
}
