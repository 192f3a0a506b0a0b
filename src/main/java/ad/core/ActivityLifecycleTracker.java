/*
 * Tracks every activity in the process through the platform lifecycle callbacks and turns them
 * into app-level init, exit and back-home events. One shared instance keeps three things: weak
 * references to live activities keyed by their hashCode, a count of started-but-not-stopped
 * activities, and the most recently resumed or paused activity. Each callback updates this state
 * first and then calls the registered activity listeners. A resume may trigger the one-time app
 * init, a destroy may trigger app exit once nothing is tracked or started, and a stop reports
 * back-home when the started count reaches zero. Nothing is tracked until registerLifecycle has
 * been called.
 */
package ad.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.broadcast.GlobalReceiver;
import app.stats.StatsDispatcher;
import app.util2.AppStore;
import ad.data.RecordStore;
import ads.core2.ApkAutoStartHelper;
import logging.Logger;
import san.stats.SanStatsHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityLifecycleTracker instance;
    /**
     * Static, so app-init listeners are notified at most once per process, even when the
     * first-init condition recurs, e.g. a lone activity resumed again later.
     */
    private static final AtomicBoolean initDone = new AtomicBoolean(false);

    public interface ActivityEventListener {
        void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle);

        void onActivityDestroyed(@NonNull Activity activity);

        void onActivityPaused(@NonNull Activity activity);

        void onActivityResumed(@NonNull Activity activity);

        void onActivityStarted(@NonNull Activity activity);

        void onActivityStopped(@NonNull Activity activity);
    }

    public interface AppStateListener {
        void onAppInit(Activity activity);

        void onAppExit();
    }

    /**
     * Copy-on-write lists: each callback iterates a snapshot, so a listener added from inside a
     * callback does not throw and is called from the next event on; adding the same listener twice
     * makes it called twice.
     */
    private final static List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final static List<AppStateListener> appStateListeners = new CopyOnWriteArrayList<>();

    /**
     * Incremented on start and decremented on stop but starting at 1, so hasStartedActivity() is
     * true before any callback; one start followed by one stop leaves it at 1.
     */
    private static int startedActivityCount = 1;
    /**
     * Null gives an empty string, which registerActivity treats as "do not track".
     */
    private static String activityKey(Activity activity) {
        String s = activity == null ? "" : String.valueOf(activity.hashCode());
        return s;
    }
    /**
     * Weak values do not keep activities alive; an entry is removed only in onActivityDestroyed,
     * so the size counts activities registered and not yet destroyed.
     */
    protected final Map<String, WeakReference<Activity>> activityRefs = new ConcurrentHashMap<>();
    private WeakReference<Activity> currentActivityRef;

    /**
     * Started minus stopped activities, clamped at zero in onActivityStopped; zero is what every
     * background and exit check tests for.
     */
    private final AtomicInteger foregroundCount = new AtomicInteger();
    public AtomicBoolean registered = new AtomicBoolean(false);

    private ActivityLifecycleTracker() {
    }

    private void handleResumed(Activity activity) {
        registerActivity(activity);

        // True whenever exactly one activity is tracked, so it holds on every resume of a lone
        // activity, not just the first; runFirstInit itself limits onAppInit to once.
        boolean isFirstInit = foregroundCount.get() >= 0 && activityRefs.size() == 1;
        Logger.debug("CommonActivityLifecycle", "#onActivityActive: isFirstInit = " + isFirstInit +
                " foregroundCount = " + foregroundCount.get());

        if (isFirstInit) {
            runFirstInit(activity);
        }

        ApkAutoStartHelper.checkAutoStart(activity);

        // When the resumed activity's class is the one SanStatsHelper reports as current,
        // SanStatsHelper.onAdClosed() is called.
        if (TextUtils.equals(SanStatsHelper.getCurrentActivityName(), activity.getClass().getName())) {
            SanStatsHelper.onAdClosed();
        }

    }

    private void registerActivity(@NonNull Activity activity) {
        String key = activityKey(activity);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Keeps the first reference for a key, so a create followed by a resume of the same
        // activity adds one entry, not two.
        if (!activityRefs.containsKey(key)) {
            activityRefs.put(key, new WeakReference<>(activity));
        }
    }

    private void updateCurrentActivity(Activity activity) {
        // Finishing activities are skipped, so the previous reference stays current while an
        // activity is closing.
        if (activity != null && !activity.isFinishing()) {
            currentActivityRef = new WeakReference<>(activity);
        }
    }

    private void runFirstInit(Activity activity) {
        // Runs on each call, before the once-only guard: after exitApp has unregistered the
        // receiver, the next lone resumed activity registers it again, although onAppInit is not
        // repeated.
        GlobalReceiver.register(AppStore.getAppContext());

        Logger.debug("CommonActivityLifecycle", "#onAppInit: hasExeFirstInit = " + initDone.get());

        if (!initDone.compareAndSet(false, true)) {//exe once
            return;
        }

        for (AppStateListener listener : appStateListeners) {
            listener.onAppInit(activity);
        }

    }

    public static ActivityLifecycleTracker getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                }
            }
        }
        return instance;
    }


    // Notifies listeners and releases app-wide resources once no activity is left
    private void exitApp() {
        for (AppStateListener listener : appStateListeners) {
            listener.onAppExit();
        }

        RecordStore.onAppExit();
        GlobalReceiver.unregister(AppStore.getAppContext());
    }

    private void reportBackHome() {
        // Fires on every stop that leaves no started activity, e.g. pressing home with a single
        // activity open.
        if (foregroundCount.get() == 0) {
            StatsDispatcher.updateSession(AppStore.getAppContext(), "policy_back_home");
        }
    }

    private void checkAppExit() {
        // Both must be empty: stopping the last activity brings the count to 0, but exit waits
        // until its onActivityDestroyed also empties the map.
        boolean shouldAppExit = foregroundCount.get() == 0 && activityRefs.size() == 0;

        Logger.debug("CommonActivityLifecycle", "doExit: shouldAppExit = " + shouldAppExit + " foregroundCount = " +
                foregroundCount.get());
        if (shouldAppExit) {
            exitApp();
        }
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void addAppStateListener(AppStateListener listener) {
        appStateListeners.add(listener);
    }

    @Nullable
    public Activity getCurrentActivity() {
        Activity activity = null;
        // The reference is set on pause and resume and never cleared, so this is null only before
        // the first such callback or after collection, and it may be an activity that has since
        // been destroyed.
        if (currentActivityRef != null && currentActivityRef.get() != null) {
            activity = currentActivityRef.get();
        }
        return activity;
    }

    public boolean isAllActivitiesClosed() {
        return foregroundCount.get() == 0 && activityRefs.size() == 0;
    }

    public int getActivityCount() {
        return activityRefs.size();
    }

    public boolean hasStartedActivity() {
        return startedActivityCount > 0;
    }

    public void registerLifecycle(Application application) {
        // The flag turns repeated calls into no-ops, so the callbacks are never registered twice
        // on the application.
        if (!registered.compareAndSet(false, true)) {
            return;
        }

        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isAppInBackground() {
        return foregroundCount.get() <= 0;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Logger.debug("CommonActivityLifecycle", "onActivityCreated: " + activityRefs.size() + ", " + activity.getClass().getName());
        // Created activities are tracked at once, before they are started or resumed.
        registerActivity(activity);

        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Logger.debug("CommonActivityLifecycle", "onActivityDestroyed: " + activityRefs.size() + ", " + activity.getClass().getName());
        String key = activityKey(activity);
        // Removed before listeners run, so they already see the reduced getActivityCount().
        activityRefs.remove(key);

        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityDestroyed(activity);
        }

        // Runs after the listeners, so onAppExit comes after their onActivityDestroyed calls.
        checkAppExit();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // A paused activity also becomes current, so getCurrentActivity() still returns it while
        // the app is in background.
        updateCurrentActivity(activity);

        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger.debug("CommonActivityLifecycle", "onActivityResumed: " + activityRefs.size() + ", " + activity.getClass().getName());
        updateCurrentActivity(activity);
        handleResumed(activity);

        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivityCount++;
        Logger.debug("CommonActivityLifecycle", "onActivityStarted: " + activityRefs.size() + ", " + activity.getClass().getName());
        foregroundCount.incrementAndGet();

        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivityCount--;
        // A stop without a matching start would make the count negative; it is reset to 0 so the
        // next start counts as one foreground activity again.
        if (foregroundCount.decrementAndGet() < 0) {
            foregroundCount.set(0);
        }
        Logger.debug("CommonActivityLifecycle", "onActivityStopped: " + activityRefs.size() + ", "
                + activity.getClass().getName() + " foregroundCount = " + foregroundCount.get());

        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityStopped(activity);
        }

        reportBackHome();
    }
}
