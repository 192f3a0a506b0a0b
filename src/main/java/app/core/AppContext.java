/*
 * Keeps process-wide static references to the application context, the current activity and a
 * main-thread Handler, and builds some helpers from the context. AdManager.initSdks calls init and
 * AdManager.initAppLovin calls setActivity. Until then getContext, getActivity and getEventLogger
 * return null, and isConnected returns false.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;

public class AppContext {
    /**
     * Tied to the main looper, so posted runnables such as AdManager's uid retries run on the UI
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Context context;
    private static Activity activity;
    private static AppEventsLogger eventLogger;

    public static Handler getHandler() {
        return HANDLER;
    }

    public static Context getContext() {
        return context;
    }

    public static void init(Context context) {
        AppContext.context = context;
    }

    public static void setActivity(Activity act) {
        AppContext.activity = act;
    }

    public static Activity getActivity() {
        return activity;
    }

    // The Facebook app-events logger, made once the context is known.
    public static AppEventsLogger getEventLogger() {
        // Returns null while no context is stored. The first call after init creates the logger
        // and keeps it for later calls.
        if (eventLogger == null && context != null) {
            eventLogger = AppEventsLogger.newLogger(context);
        }
        return eventLogger;
    }

    public static boolean isDebug(Context context) {
        return context != null && PrefsHelper.isDebug(context);
    }

    /** Debug builds start every ad config with fresh show counts. */
    public static boolean shouldResetShowCounts() {
        return isDebug(context);
    }

    public static boolean isConnected() {
        // Each step allows null, so a missing context, a missing service or no active network all
        // give false.
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
