// Stand-in for the AdFly ad SDK's entry point (com.adfly.sdk; ad network, not rebuilt): init finishes on the main thread.
package com.adfly.sdk.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class AdFlySdk {
    private AdFlySdk() {
    }

    public static void initialize(Application app, SdkConfiguration config, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }
}
