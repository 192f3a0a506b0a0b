package com.dorlebex.sdk.api.structure;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** What the SDK holds for the process: the application, the game's activity and a main-thread handler. */
public class AdData {
    private static Application application;
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static Handler handler;

    public static void attachApplication(Application app) {
        application = app;
    }

    public static void initData(Application app) {
        attachApplication(app);
        getHandler();
    }

    public static void attachActivity(Activity act) {
        activity = new WeakReference<>(act);
        if (application == null && act != null) {
            application = act.getApplication();
        }
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** The game's activity while it lives, else the application. */
    public static Context getContext() {
        Activity act = activity.get();
        return act != null ? act : application;
    }
}
