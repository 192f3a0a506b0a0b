/*
 * Callbacks for session start and end, periodic pings carrying the time since the previous ping,
 * per-activity dwell time, and activity resume and pause events.
 */
package app.lifecycle;

import android.app.Activity;

/**
 * 监听事件
 */
public interface SessionListener {

    void onSessionStart();

    void onPing(String sessionId, long firstStart,long sessionStart, long sessionDuration);

    void onSessionEnd(String sessionId, long firstStart, long sessionDuration);

    void onActivityDuration(String sessionId, long sessionStart,String activityName, long activityStart, long activityDuration);

    void onActivityResumed(Activity activity);

    void onActivityPauseDone();

    void onActivityPaused(Activity activity);
}
