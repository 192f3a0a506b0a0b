package com.dorlebex.sdk.api.structure;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.AdManager;

/** Hands the activities' lifecycle to the ads (the app-open ad follows the game's activity). */
public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AdManager.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdManager.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdManager.onActivityDestroyed(activity);
    }
}
