package com.network.gemcb.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import ads.bridge.AdsBridge;
import app.AppState;
import app.launch.LaunchHelper;

/** The game's process: holds the context and the player's ids, and starts the SDK (AdsBridge.init4) before the activity opens. */
public class App extends Application {
    public static App instance;
    public static String UID = "";
    public static String INVITE_CODE = "";

    private final AppLifecycleListener lifecycleListener = new DefaultAppLifecycleListener();

    public static Gson getGson() {
        return AppState.GSON;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        lifecycleListener.onAppAttached(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppState.activityClass = UnityPlayerActivity.class;
        LaunchHelper.initSdk(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {
                lifecycleListener.onActivityResumed(activity);
            }
            public void onActivityPaused(Activity activity) {
                lifecycleListener.onActivityPaused(activity);
            }
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        AdsBridge.getInstance().init4(this);
    }
}
