package com.alrebex.trace.config;

/**
 * The crash-report library's configuration, as its plugins get it.
 */
public final class CoreConfiguration {
}
