package com.dorlebex.sdk.api.structure;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.core.AdManager;

/** The process comes to the foreground: the ads may show the app-open ad. */
public class AppLifecycleObserver implements DefaultLifecycleObserver {

    @Override
    public void onStart(LifecycleOwner owner) {
        AdManager.onStart();
    }
}
