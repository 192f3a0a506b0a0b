// Stand-in for androidx.work's PeriodicWorkRequest (androidx.work:work-runtime, served only as an AAR; see Data): a worker to run every interval.
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest {
    /** WorkManager's shortest period: 15 minutes. */
    static final long MIN_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(15);
    final Class<? extends Worker> workerClass;
    final long intervalMillis;
    final Set<String> tags;
    final Data inputData;

    private PeriodicWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        intervalMillis = Math.max(MIN_INTERVAL_MILLIS, builder.intervalMillis);
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(builder.tags));
        inputData = builder.inputData;
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        private final long intervalMillis;
        private final Set<String> tags = new LinkedHashSet<>();
        private Data inputData = new Data.Builder().build();

        public Builder(Class<? extends Worker> workerClass, long interval, TimeUnit unit) {
            this.workerClass = workerClass;
            this.intervalMillis = unit.toMillis(interval);
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}
