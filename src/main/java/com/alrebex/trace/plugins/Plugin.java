package com.alrebex.trace.plugins;

import com.alrebex.trace.config.CoreConfiguration;

public interface Plugin {
    boolean enabled(CoreConfiguration config);

    /** A plugin is enabled unless it says otherwise. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static boolean enabled(Plugin plugin, CoreConfiguration config) {
            return true;
        }
    }
}
