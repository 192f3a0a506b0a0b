// Stand-in for androidx.work's WorkerParameters (androidx.work:work-runtime, served only as an AAR; see Data): what a worker is started with.
package androidx.work;

import java.util.Set;

public final class WorkerParameters {
    final Data inputData;
    final Set<String> tags;

    WorkerParameters(Data inputData, Set<String> tags) {
        this.inputData = inputData;
        this.tags = tags;
    }
}
