package com.alrebex.trace.startup;

import android.content.Context;

import com.alrebex.trace.RXTrace;
import com.alrebex.trace.config.CoreConfiguration;
import com.alrebex.trace.file.ReportFileStore;

import java.io.File;

import ni.ah_2;

import of.ak_2;

import pj.d_2;

/**
 * Startup processor responsible for moving pending reports to the "approved"
 * directory.
 */
@ah_2(bAf = {1, 6, 0}, bAg = {}, bAh = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\b\u0010\tJ\u0018\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0016\u00a8\u0006\n", bAi = {"Lcom/alrebex/trace/startup/b;",
        "Lcom/alrebex/trace/startup/StartupProcessor;", "Landroid/content/Context;", "context",
        "Lcom/alrebex/trace/config/CoreConfiguration;", "config", "", "processStartup", "<init>", "()V",
        "rad_library_trace_release"}, k = 1)
public final class StartupReportMover implements StartupProcessor {
    @Override
    public boolean enabled(@d_2 CoreConfiguration configuration) {
        return StartupProcessor.DefaultImpls.enabled(this, configuration);
    }

    @Override
    public void processStartup(@d_2 Context context, @d_2 CoreConfiguration config) {
        ak_2.C(context, "context");
        ak_2.C(config, "config");

        ReportFileStore store = new ReportFileStore(context);
        File[] pendings = store.getUnapprovedReports();
        for (File file : pendings) {
            if (RXTrace.DEV_LOGGING) {
                RXTrace.log.d(RXTrace.LOG_TAG, "Startup mark " + file.getName() + " as approved.");
            }

            File target = new File(store.getApprovedFolder(), file.getName());
            if (!file.renameTo(target)) {
                RXTrace.log.e(RXTrace.LOG_TAG, "Startup could not rename approved report from " + file + " to " + target);
            }
        }
    }
}
