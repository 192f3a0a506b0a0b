/*
 * Tracks whether the app is in the foreground through activity lifecycle callbacks, which only
 * arrive after register() receives the Application. Between startTracking() and stopTracking(),
 * each change of the background flag pushes the foreground state to every registered session and
 * to the listener, which AdSessionManager sets to itself. Outside that window, changes are still
 * recorded in inBackground but reported to no one.
 */
package ad.viewability;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.pubnativenet.adsession.a_2;

public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    @SuppressLint("StaticFieldLeak")
    private static AppForegroundMonitor sInstance = new AppForegroundMonitor();

    public interface ForegroundListener {
        void onAppStateChanged(boolean foreground);
    }

    /**
     * True only between startTracking() and stopTracking(); it gates notifications rather than
     * describing the app's state.
     */
    private boolean inForeground;
    /**
     * Last known background state; startTracking() and stopTracking() both reset it to false.
     */
    private boolean inBackground;
    private ForegroundListener listener;

    private AppForegroundMonitor() {

    }

    public static AppForegroundMonitor getInstance() {
        return sInstance;
    }

    public void register(@NonNull Context context) {
        if (context instanceof Application)
            ((Application) context).registerActivityLifecycleCallbacks(this);
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public void startTracking() {
        inForeground = true;
        inBackground = false;

        notifyAdSessions();
    }

    public void stopTracking() {
        inForeground = false;
        inBackground = false;

        // With the listener cleared, a later startTracking() reports only to the sessions until
        // setListener() is called again.
        listener = null;
    }

    private void updateBackgroundState(boolean background) {
        // Repeated events with the same state are ignored. Example: while tracking, a stopped
        // activity with no foreground importance and no focused session sets true, so the sessions
        // get false and the listener gets false; the next onActivityStarted flips it back and both
        // get true.
        if (inBackground != background) {
            inBackground = background;

            if (inForeground) {
                notifyAdSessions();

                if (listener != null) listener.onAppStateChanged(!inBackground);
            }
        }
    }

    // Notify registered ad sessions.
    private void notifyAdSessions() {
        boolean appInForeground = !inBackground;

        for (a_2 session : AdSessionRegistry.getInstance().getRegisteredSessions())
            session.getAdSessionStatePublisher().a(appInForeground);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @VisibleForTesting
    ActivityManager.RunningAppProcessInfo getRunningAppProcessInfo() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Any activity starting means the app is visible, so no further check is needed.
        updateBackgroundState(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Below API 16 a stopped activity never changes the state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            final ActivityManager.RunningAppProcessInfo appProcessInfo = getRunningAppProcessInfo();
            final boolean appInForegroundImportance = appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

            // The app also counts as in the foreground if the view of any
            // active session has window focus.
            boolean appContainsFocus = false;

            for (final a_2 session : AdSessionRegistry.getInstance().getActiveSessions()) {
                // Sessions for which f() returns false are not checked for focus.
                if (!session.f()) {
                    continue;
                }

                View containerView = session.c();
                if (containerView != null && containerView.hasWindowFocus()) {
                    appContainsFocus = true;
                }
            }

            boolean appInForeground = appInForegroundImportance || appContainsFocus;

            updateBackgroundState(!appInForeground);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
