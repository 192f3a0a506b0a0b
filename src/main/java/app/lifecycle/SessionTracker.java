/*
 * Tracks app usage sessions from activity lifecycle callbacks and system broadcasts, and reports
 * them to a SessionListener. init anchors a monotonic clock, registers a broadcast receiver and
 * the lifecycle callbacks, starts a session and schedules a repeating heartbeat on the AppContext
 * handler. Resumes record per-activity start times and may start or renew a session. Pauses report
 * dwell time and send a heartbeat. Stops or one broadcast action end the session. The fields
 * active, newSession, lastHeartbeat and sessionId are shared state read and written by the
 * callbacks, the receiver and the heartbeat task.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import adsdk.Analytics;
import adsdk.AppContext;
import adsdk.AppHelper;
import app.http.EventTracker;
import codec.StringDecoder;

public class SessionTracker {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private boolean DEBUG;
    private Activity currentActivity;
    private List<Activity> activityStack;
    private boolean active;
    private String sessionId;
    private long sessionStartMillis;
    private SessionListener listener;
    private ScreenReceiver screenReceiver;
    /**
     * Static, so it is shared by every instance: only the first instance to finish init in a
     * process gets registered, and later init calls only log and return.
     */
    private static boolean isInit;
    private boolean newSession;
    private boolean sessionPaused;
    private boolean appInForeground;
    /**
     * Together with wallBaseMillis this anchors elapsedWallTime, so later readings advance with
     * the monotonic clock and ignore wall-clock changes made after the anchor.
     */
    private long elapsedBaseMillis; // SystemClock.elapsedRealtime()
    private long wallBaseMillis;    // System.currentTimeMillis()
    /**
     * Raised on each start and lowered on each stop; reaching zero ends the session.
     */
    private int startedActivityCount;

    private long firstSessionStart;
    private final Random random;
    private long lastHeartbeat;
    private long heartbeatSeconds;
    /**
     * Keyed by activity class name, so a second resume of the same class overwrites the earlier
     * start time.
     */
    private final Map<String, Long> resumeTimes;
    private final Runnable heartbeatTask;

    public SessionTracker() {
        this.DEBUG = false; // 调试在这里改
        this.active = true;
        this.newSession = true;
        this.sessionPaused = false;
        this.appInForeground = false;
        sessionStartMillis = 0L;
        elapsedBaseMillis = SystemClock.elapsedRealtime();
        wallBaseMillis = System.currentTimeMillis();
        activityStack = null;
        startedActivityCount = 0;
        sessionId = StringDecoder.decode(new byte[]{}, "");
        firstSessionStart = 0L;
        this.random = new Random();
        lastHeartbeat = 0L;
        this.heartbeatSeconds = 30L;
        this.resumeTimes = new LinkedHashMap<>();
        // Returns without rescheduling when no session is active, so after endSession the
        // heartbeat chain stops until a session starts again.
        this.heartbeatTask = new Runnable() {
            @Override
            public void run() {
                if (!SessionTracker.this.active) {
                    return;
                }
                sendHeartbeat();
            }
        };
    }

    public void init(final Context context, final SessionListener listener) {
        if (isInit) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // 相对时钟锚点
        resetClock();

        // 注册广播
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        context.getApplicationContext().registerReceiver(screenReceiver, filter);

        // 所有Activity
        final Application application = (Application) context.getApplicationContext();
        this.DEBUG = this.isDebug(context);

        if (activityStack != null)
            activityStack.clear();
        activityStack = new LinkedList<Activity>();

        // Set before startSession so the new listener receives onSessionStart.
        this.listener = listener;

        this.startSession();

        this.registerLifecycleCallbacks(application);

        AppContext.getHandler().postDelayed(heartbeatTask, heartbeatSeconds * 1000);

        isInit = true;
    }

    private void  registerLifecycleCallbacks(final Application application) {

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    if (listener != null) listener.onActivityResumed(activity);
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                    // 上次暂停时记录的时间
                    long diff = AppHelper.getLong6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0L);

                    // 距上次暂停的时间
                    diff = System.currentTimeMillis() - diff;
                    Log.v(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + diff);

                    // Cleared here and set again only on a long absence; startSession and
                    // checkSessionTimeout use it to decide whether a new session id is made.
                    newSession = false;

                    // 大于30秒
                    if (diff > 30000L) {

                        Analytics.logMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false);
                        AppHelper.putLong6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

                        try {
                            EventTracker.logMessage(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                            Log.v(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        newSession = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                String name = activity.getComponentName().getClassName();

                logDebug(StringDecoder.decode(new byte[]{}, "") + name);
                // Recorded before any session restart, so the dwell time of this activity is
                // measured from the resume itself.
                resumeTimes.put(name, elapsedWallTime());
                // Restarts a session that a stop or broadcast ended; the id is kept unless the
                // absence check above set newSession.
                if (!active) startSession();
                checkSessionTimeout();
                // Keeps the started count from going below zero when the stop and start calls do
                // not match.
                if (startedActivityCount < 0) startedActivityCount = 0;
            }//end of resumed

            @Override
            public void onActivityPaused(Activity activity) {

                try {
                    if (listener != null) listener.onActivityPaused(activity);
                    Log.v(StringDecoder.decode(new byte[]{}, "")
                            , StringDecoder.decode(new byte[]{}, ""));

                    // 记录暂停时的时间
                    AppHelper.putLong6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                } catch (Exception e) {}

                String activityName = activity.getComponentName().getClassName();
                logDebug(StringDecoder.decode(new byte[]{}, "")
                        + activityName);
                // Reports dwell time and sends a heartbeat before the listener is told the pause
                // is done.
                reportActivityEnd(activityName);
                if (listener != null) listener.onActivityPauseDone();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                logDebug(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                startedActivityCount--;
                if (startedActivityCount == 0)
                    endSession(StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                logDebug(StringDecoder.decode(new byte[]{}, "")
                        + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void onAppAttached(final Application application) {

    }

    private void logDebug(String s) {
        if (!DEBUG) return;
        Log.v(TAG, s);
    }

    private Activity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0)
            return activityStack.get(activityStack.size() - 1);
        return null;
    }

    private boolean removeActivity(Activity activity) {
        if (activityStack != null && activityStack.size() > 0)
            return activityStack.remove(activity);
        return false;
    }

    private void resetClock() {
        elapsedBaseMillis = SystemClock.elapsedRealtime();
        wallBaseMillis = System.currentTimeMillis();
    }

    private long elapsedWallTime() {
        // Example: wall base 1,000,000, elapsed base 5,000 and elapsed now 8,000 give 1,003,000.
        return wallBaseMillis + (SystemClock.elapsedRealtime() - elapsedBaseMillis);
    }

    private void startSession() {
        logDebug(StringDecoder.decode(new byte[]{}, "") + sessionStartMillis);
        if (listener != null) listener.onSessionStart();
        this.resetSessionState();
    }

    /**
     * 重置会话计时并重新安排心跳
     */
    private void resetSessionState() {
        sessionStartMillis = elapsedWallTime();
        // 时间戳+系统启动时间作种子
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        if (newSession) {
            // String concatenation, not addition: a start of 1000000 and a random 42 give
            // "100000042", and since there is no zero padding the length of the id varies.
            sessionId = "" + sessionStartMillis + random.nextInt(1000);
            // Updated only for a new session, so a continued session keeps its first start and id
            // while sessionStartMillis moves to the restart time.
            firstSessionStart = sessionStartMillis;
        }
        // Resetting this makes the timeout window in checkSessionTimeout count from the session
        // start.
        lastHeartbeat = sessionStartMillis;
        active = true;
        scheduleHeartbeat();
    }

    /**
     * 超时判断
     */
    private void checkSessionTimeout() {
        // The limit is (30 + 10) * 1000 = 40,000 ms; with lastHeartbeat at 1,000,000 and now at
        // 1,041,000 the gap is 41,000, so a new session id is made. Heartbeats normally refresh
        // lastHeartbeat every 30 s, so this fires only after heartbeats have stopped or been
        // delayed.
        if (elapsedWallTime() - lastHeartbeat > (heartbeatSeconds + 10) * 1000) {
            newSession = true;
            resetSessionState();
        }
    }

    // 通知会话结束
    private void endSession(String reason) {
        // Ensures onSessionEnd fires once per active session even when a stop and a broadcast both
        // try to end it.
        if (!active) return;
        long now = elapsedWallTime();
        if (listener != null) {
            // Measured from the latest session start or restart, not from firstSessionStart.
            long dur = now - sessionStartMillis;
            logDebug(StringDecoder.decode(new byte[]{}, "") + reason + StringDecoder.decode(new byte[]{}, "") +
                    dur);
            listener.onSessionEnd(sessionId, firstSessionStart, dur);
        }
        // While this is false, heartbeat tasks return early and reportActivity reports nothing.
        active = false;
    }

    /**
     * 通知Activity结束
     *
     * @param activityName
     */
    private void reportActivityEnd(String activityName) {
        try {
            if (!TextUtils.isEmpty(activityName)) {
                // With no recorded resume this is null, and unboxing it on the next lines throws;
                // the catch below drops the report, but the heartbeat is still sent.
                Long startTime = resumeTimes.remove(activityName);
                long end = elapsedWallTime();
                long duration = end - startTime;
                if (listener != null)
                    reportActivity(sessionId, firstSessionStart, activityName, startTime, duration);
            }
        } catch (Exception e) {
        }

        // Each pause also restarts the 30 s heartbeat timer through sendHeartbeat.
        sendHeartbeat();
    }

    /**
     * 上报Activity停留时长
     *
     * @param sessionStart
     * @param activityName
     * @param activityStart
     * @param duration
     */
    private void reportActivity(String sessionId, long sessionStart, String activityName, long activityStart, long duration) {
        // Dwell times that arrive after the session has ended are dropped.
        if (!active) return;
        listener.onActivityDuration(sessionId, sessionStart, activityName, activityStart, duration);
    }

    private void sendHeartbeat() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            long now = elapsedWallTime();
            if (listener != null) {
                long delta = now - lastHeartbeat;
                // The value passed as the session start is the previous heartbeat time, and the
                // duration is the gap since it.
                listener.onPing(sessionId, firstSessionStart, lastHeartbeat, delta);
                // Updated only when a listener is present, so without one the next delta keeps
                // growing from the old value.
                lastHeartbeat = now;
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + delta);
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            e.printStackTrace();
        }
        // Runs even after a failure above, so one failed ping does not stop the heartbeat chain.
        scheduleHeartbeat();
    }

    private void scheduleHeartbeat() {
        try {
            // Removes every pending copy of the task before posting one, so the scheduled
            // heartbeat restarts its full delay.
            AppContext.getHandler().removeCallbacks(heartbeatTask);
        } catch (Exception e) {
        }

        try {
            AppContext.getHandler().postDelayed(heartbeatTask, heartbeatSeconds * 1000);
        } catch (Exception e) {
        }
    }

    private void onIdle() {
    }

    /**
     * 内部类：监听系统广播
     */
    private class ScreenReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the latest broadcast received.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Only the second of the three registered actions changes state; the first logs and
            // the third does nothing.
            if (StringDecoder.decode(new byte[]{}, "").equals(action)) {
                Log.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            } else if (StringDecoder.decode(new byte[]{}, "").equals(action)) {
                Log.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                // 结束会话前先发送一次心跳
                if (active) sendHeartbeat();
                endSession(StringDecoder.decode(new byte[]{}, ""));
            } else if (StringDecoder.decode(new byte[]{}, "").equals(action)) {
            }
        }
    }
}
