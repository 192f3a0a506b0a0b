/*
 * Holds process-wide static references to the application context and the most recently resumed
 * activity. init must run first: it stores the context and registers the ActivityTracker that
 * supplies both the activity reference and the foreground count.
 */
package app.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

public class AppContext {

    public static Context appContext;
    public static WeakReference<Activity> currentActivity;

    public static void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        setAppContext(applicationContext);

        // The cast throws ClassCastException if getApplicationContext does not return an
        // Application.
        Application application = ((Application) applicationContext);
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public static void setAppContext(Context appContext) {
        AppContext.appContext = appContext;
    }

    public static boolean isAppForeground() {
        return ActivityTracker.resumedCount > 0;
    }

    public static Activity getCurrentActivity() {
        // Returns null before any activity has resumed and after the weak reference has been
        // cleared.
        return (currentActivity == null) ? null : currentActivity.get();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setCurrentActivity(Activity activity) {
        if (activity != null) {
            AppContext.currentActivity = new WeakReference<>(activity);
        }
    }
}
