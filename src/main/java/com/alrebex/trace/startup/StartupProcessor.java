package com.alrebex.trace.startup;

import android.content.Context;

import com.alrebex.trace.config.CoreConfiguration;
import com.alrebex.trace.plugins.Plugin;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Plugin that runs its processing when the application starts.
 */
public interface StartupProcessor extends Plugin {
    void processStartup(@NotNull Context context, @NotNull CoreConfiguration config);

    final class DefaultImpls {
        public static boolean enabled(@NotNull StartupProcessor processor, @NotNull CoreConfiguration config) {
            Intrinsics.checkNotNullParameter(config, "config");
            return Plugin.DefaultImpls.enabled(processor, config);
        }
    }
}
