/*
 * No-op hooks for app attach and activity resume or pause, overridden as needed.
 */
package com.network.gemcb.device;

import android.app.Activity;

public class AppLifecycleListener {

    public void onAppAttached(App app) {}

    public void onActivityResumed(Activity activity) {}

    public void onActivityPaused(Activity activity) {}
}
