/*
 * Counts resumed activities and remembers the latest resumed one, which AppContext uses to answer
 * foreground and current-activity queries. It also sends resume and stop events to the Dispatcher
 * for every activity except TaskActivity. The counter goes up on each resume and down on each
 * pause, so it is above zero only while some activity is between those two callbacks.
 */
package app.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import en.hance.launchsdk.launch.TaskActivity;
import enhance.notification.AppEvent;
import enhance.notification.Dispatcher;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile makes each new value visible to other threads, but ++ and -- are not atomic;
     * AppContext.isAppForeground reads this value.
     */
    public volatile static int resumedCount;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumedCount++;
        AppContext.setCurrentActivity(activity);

        // A TaskActivity still counts toward resumedCount and still becomes the current activity;
        // only its event is skipped.
        if (activity instanceof TaskActivity) {
            return;
        }

        Logger.logDebug("activity resumed");
        Dispatcher.getInstance().dispatch(AppEvent.ACTIVITY_RESUMED);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        resumedCount--;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activity instanceof TaskActivity) {
            return;
        }

        Logger.logDebug("activity stopped");
        Dispatcher.getInstance().dispatch(AppEvent.ACTIVITY_STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
