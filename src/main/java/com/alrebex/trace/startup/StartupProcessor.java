package com.alrebex.trace.startup;

import android.content.Context;

import com.alrebex.trace.config.CoreConfiguration;
import com.alrebex.trace.plugins.Plugin;

import ni.ah_2;

import of.ak_2;

import pj.d_2;

/**
 * Plugin that runs its processing when the application starts.
 */
@ah_2(bAf = {1, 6, 0}, bAh = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b", bAi = {"Lcom/alrebex/trace/startup/StartupProcessor;",
        "Lcom/alrebex/trace/plugins/Plugin;", "processStartup", "", "context", "Landroid/content/Context;", "config",
        "Lcom/alrebex/trace/config/CoreConfiguration;", "rad_library_trace_release"}, bAl = 48, k = 1)
public interface StartupProcessor extends Plugin {
    void processStartup(@d_2 Context context, @d_2 CoreConfiguration config);

    @ah_2(bAf = {1, 6, 0}, bAl = 48, k = 3)
    final class DefaultImpls {
        public static boolean enabled(@d_2 StartupProcessor processor, @d_2 CoreConfiguration config) {
            ak_2.C(config, "config");
            return Plugin.DefaultImpls.enabled(processor, config);
        }
    }
}
