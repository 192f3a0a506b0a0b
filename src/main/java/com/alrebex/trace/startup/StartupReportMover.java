package com.alrebex.trace.startup;

import android.content.Context;

import com.alrebex.trace.RXTrace;
import com.alrebex.trace.config.CoreConfiguration;
import com.alrebex.trace.file.ReportFileStore;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Startup processor responsible for moving pending reports to the "approved"
 * directory.
 */
public final class StartupReportMover implements StartupProcessor {
    @Override
    public boolean enabled(@NotNull CoreConfiguration configuration) {
        return StartupProcessor.DefaultImpls.enabled(this, configuration);
    }

    @Override
    public void processStartup(@NotNull Context context, @NotNull CoreConfiguration config) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");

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
