package com.network.gemcb.device;

public class DefaultAppLifecycleListener extends AppLifecycleListener {
    // Nothing need to override.
}
