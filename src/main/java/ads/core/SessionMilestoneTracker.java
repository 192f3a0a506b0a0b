/*
 * Singleton that counts app sessions and reports session-count milestones to Firebase Analytics
 * and through AdjustHelper. onSessionStart is the main entry. It calls prepare to record the
 * first-run time, build the milestone set and run init. It then resets the daily counter when
 * isDailyRollover reports a new window, increments and stores the daily and total counters, sends
 * threshold events, and passes the daily count to logMilestone before calling
 * checkMilestones(true). checkMilestones keeps its own counter on day 0 and reports the thresholds
 * it reached once on day 1. Counters, timestamps and flags are read and written through AppUtils
 * under the static keys.
 */
package ads.core;

import android.os.Bundle;
import android.util.Log;

import app.adjust.AdjustHelper;
import app.AppContext;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.HashSet;
import java.util.Set;
import strings.StringDecoder;
import adsdk.Analytics;
import app.util.AppUtils;

public class SessionMilestoneTracker {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private FirebaseAnalytics analytics = null;
    /**
     * Built lazily in prepare; until then logMilestone returns early because this is null.
     */
    private Set<Integer> milestones;
    private static String firstRunTimeKey = "";
    private static String sessionCountKey = "";
    private static String dailyTimeKey = "";
    public static String totalSessionCountKey = "";
    private static String milestoneCountKey = "";
    private static String milestoneSentFlagKey = "";

    private static final SessionMilestoneTracker instance;

    static {
        firstRunTimeKey = StringDecoder.decode(new byte[]{}, "");
        sessionCountKey = StringDecoder.decode(new byte[]{}, "");
        dailyTimeKey = StringDecoder.decode(new byte[]{}, "");
        totalSessionCountKey = StringDecoder.decode(new byte[]{}, "");
        milestoneCountKey = StringDecoder.decode(new byte[]{}, "");
        milestoneSentFlagKey = StringDecoder.decode(new byte[]{}, "");
        instance = new SessionMilestoneTracker();
    }

    private SessionMilestoneTracker() {
    }

    public static SessionMilestoneTracker getInstance() {
        return instance;
    }

    public void init() {
        if (analytics == null)
            analytics = FirebaseAnalytics.getInstance(AppContext.getApplication());
    }

    /**
     * Passing false skips the day-0 counting, so this only sends the day-1 report if it is still
     * pending. It does nothing unless init has already set analytics, since prepare is not run
     * here.
     */
    public void logPendingMilestones() {
        checkMilestones(false);
    }

    private void prepare() {
        // The first-run time is written once; until it exists getDaysSinceFirstRun returns 0.
        long firstRunTime = AppUtils.getLong5(AppContext.getApplication(), firstRunTimeKey, 0);
        if (firstRunTime == 0)
            AppUtils.putLong5(AppContext.getApplication(), firstRunTimeKey, System.currentTimeMillis());

        if (milestones == null) {
            milestones = new HashSet<>();
            milestones.add(3);
            milestones.add(5);
            milestones.add(10);
            milestones.add(15);
        }

        // Calling init here lets onSessionStart work even if the caller never called init.
        init();
    }

    // Logs session-count milestones reached on the first day or on day two.
    private void logMilestone(int sessionCount) {
        if (analytics == null)
            return;

        if (milestones == null)
            return;

        // Only exact daily counts 3, 5, 10 and 15 go on; a fourth session, for example, returns
        // here.
        if (!milestones.contains(sessionCount))
            return;

        long daysSinceFirstRun = getDaysSinceFirstRun();
        // Day 0 is the first 24 hours after the first run. Day 2 is hours 48 to 72, where only 3,
        // 5 and 10 are reported. Day 1 and later days log nothing here.
        if (daysSinceFirstRun == 0) {
            if (sessionCount == 3) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustHelper.trackKeyedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 5) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustHelper.trackKeyedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 10) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustHelper.trackKeyedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 15) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustHelper.trackKeyedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            }
        } else if (daysSinceFirstRun == 2) {
            if (sessionCount == 3) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustHelper.trackKeyedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 5) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustHelper.trackKeyedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            } else if (sessionCount == 10) {
                analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
                AdjustHelper.trackKeyedEventOnly(StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    public void onSessionStart() {
        try {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            prepare();
            // The reset must come before the read below so that the first session of a new window
            // is counted as 1.
            if (isDailyRollover())
                AppUtils.putInt5(AppContext.getApplication(), sessionCountKey, 0);

            int sessionCount = AppUtils.getInt5(AppContext.getApplication(), sessionCountKey, 0);
            sessionCount = sessionCount + 1;
            AppUtils.putInt5(AppContext.getApplication(), sessionCountKey, sessionCount);

            int totalSessionCount = AppUtils.getInt5(AppContext.getApplication(), totalSessionCountKey, 0);
            totalSessionCount = totalSessionCount + 1;
            AppUtils.putInt5(AppContext.getApplication(), totalSessionCountKey, totalSessionCount);

            // These fire on every session at or past the threshold, not once: daily sessions 5 to
            // 7 send the first event, and session 8 onward sends both.
            if (sessionCount >= 5)
                AdjustHelper.trackKeyedEventOnly(StringDecoder.decode(new byte[]{}, ""));

            if (sessionCount >= 8)
                AdjustHelper.trackKeyedEventOnly(StringDecoder.decode(new byte[]{}, ""));

            // The inner try keeps a failure while building the bundle from skipping the milestone
            // steps below.
            try {
                // Once the total reaches 8, this event is logged again on every later session. It
                // uses the shared AppContext analytics, not this class's field.
                if (totalSessionCount >= 8)
                    if (AppContext.getAnalytics() != null) {
                        float ppRevenue = AppUtils.getFloat5(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0f);
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        // The stored float is scaled by a fixed factor, so a stored 2.0 is sent as
                        // 15.7.
                        bundle.putFloat(StringDecoder.decode(new byte[]{}, ""), (ppRevenue * 7.85f));
                        bundle.putString(StringDecoder.decode(new byte[]{}, ""), Analytics.loadUserId());
                        bundle.putString(StringDecoder.decode(new byte[]{}, ""), Analytics.getUid());
                        bundle.putLong(StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                        AppContext.getAnalytics().logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
                    }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // logMilestone gets the daily count, while checkMilestones uses its own stored
            // counter.
            logMilestone(sessionCount);
            checkMilestones(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Counts new sessions on the first day and reports the reached thresholds once on the second day.
    private void checkMilestones(boolean newSession) {
        long daysSinceFirstRun = getDaysSinceFirstRun();
        // After day 1 nothing more is counted or reported.
        if (daysSinceFirstRun > 1)
            return;

        if (analytics == null)
            return;
        int milestoneCount = AppUtils.getInt5(AppContext.getApplication(), milestoneCountKey, 0);
        // On day 0 each new session only bumps the counter and returns without logging.
        if (daysSinceFirstRun == 0 && newSession) {
            milestoneCount = milestoneCount + 1;
            AppUtils.putInt5(AppContext.getApplication(), milestoneCountKey, milestoneCount);
            return;
        }

        // With fewer than 3 counted sessions nothing is sent and the flag stays unset. The counter
        // only grows on day 0, so a day-1 check sees the day-0 total.
        if (milestoneCount < 3)
            return;

        if (daysSinceFirstRun == 1 && !AppUtils.getBoolean5(AppContext.getApplication(), milestoneSentFlagKey, false)) {
            int[] milestones = new int[7];
            milestones[0] = 3;
            milestones[1] = 5;
            milestones[2] = 8;
            milestones[3] = 12;
            milestones[4] = 15;
            milestones[5] = 20;
            milestones[6] = 25;

            // One event is logged per threshold at or below the count: a count of 13 logs the
            // events for 3, 5, 8 and 12.
            for (int i = 0; i < milestones.length; i++)
                if (milestoneCount >= milestones[i]) {
                    String milestoneEvent = "";
                    switch (i) {
                        case 0:
                            milestoneEvent = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 1:
                            milestoneEvent = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 2:
                            milestoneEvent = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 3:
                            milestoneEvent = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 4:
                            milestoneEvent = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 5:
                            milestoneEvent = StringDecoder.decode(new byte[]{}, "");
                            break;
                        case 6:
                            milestoneEvent = StringDecoder.decode(new byte[]{}, "");
                            break;
                    }

                    analytics.logEvent(milestoneEvent, null);
                }

            // Set after the loop; the count is at least 3 here, so at least one event was logged
            // before the flag blocks repeats.
            AppUtils.putBoolean5(AppContext.getApplication(), milestoneSentFlagKey, true);
        }
    }

    // Moves the stored day start forward by whole days once at least 24 hours have passed.
    private boolean isDailyRollover() {
        long dailyTime = AppUtils.getLong5(AppContext.getApplication(), dailyTimeKey, 0);
        long currentTimeMillis = System.currentTimeMillis();
        int oneHour = 1000 * 60 * 60;
        // With no stored time, dailyTime is 0, so hoursSince is the full hour count since the
        // epoch and the first call always rolls over.
        int hoursSince = (int) (currentTimeMillis / oneHour) - (int) (dailyTime / oneHour);

        if (hoursSince >= 24) {
            int daysSince = (hoursSince / 24);
            long dayInMs = 24 * 60 * 60 * 1000L;
            // The start advances by whole days so the window keeps its original time of day. A
            // start at 09:00 and a call 53 hours later gives 2 days, so the new start is 09:00 two
            // days on.
            long newDailyTime = daysSince * dayInMs;
            newDailyTime = dailyTime + newDailyTime;

            // A missing start is replaced by the current time instead of a multiple of days
            // counted from the epoch.
            if (dailyTime == 0)
                newDailyTime = currentTimeMillis;

            AppUtils.putLong5(AppContext.getApplication(), dailyTimeKey, newDailyTime);

            return true;
        }

        return false;
    }

    private long getDaysSinceFirstRun() {
        long firstRunTime = AppUtils.getLong5(AppContext.getApplication(), firstRunTimeKey, 0);
        if (firstRunTime == 0)
            return 0;

        long currentTimeMillis = System.currentTimeMillis();
        int dayInMs = 24 * 60 * 60 * 1000;

        // Integer division truncates, giving 0 for the first 24 hours and 1 for hours 24 to 48.
        // The int day length of 86,400,000 fits within int range.
        return (currentTimeMillis - firstRunTime) / dayInMs;
    }
}
