// Stand-in for androidx.work's Configuration (androidx.work:work-runtime, served only as an AAR; see Data): the executor the workers run on.
package androidx.work;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Configuration {
    final Executor executor;

    private Configuration(Executor executor) {
        this.executor = executor;
    }

    public static final class Builder {
        private Executor executor;

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /** The executor of WorkManager's own bookkeeping, which the stand-in does on the caller's thread. */
        public Builder setTaskExecutor(Executor executor) {
            return this;
        }

        /** The job ids of the system scheduler, which the stand-in does not use. */
        public Builder setJobSchedulerJobIdRange(int minJobId, int maxJobId) {
            return this;
        }

        public Configuration build() {
            return new Configuration(executor != null ? executor : Executors.newCachedThreadPool());
        }
    }
}
