/*
 * Singleton that, once init has supplied a FirebaseAnalytics instance, logs a one-time event keyed
 * to how many hours have passed since a stored first-launch time. logRetentionEvent asks
 * getHoursSinceFirstLaunch for the elapsed hours, and that method also stores the current time
 * when no time has been saved. A stored flag is set after the event is sent so later calls skip
 * it. If init is not called first, logRetentionEvent does nothing.
 */
package ads.core;

import android.util.Log;

import app.adjust.AdjustHelper;
import app.AppContext;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlebex.sdk.api.structure.b_2;
import strings.StringDecoder;
import app.util.AppUtils;

public class RetentionEventTracker {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private FirebaseAnalytics analytics = null;
    private static String firstLaunchFlagKey = "";
    private static String firstLaunchTimeKey = "";

    private static final RetentionEventTracker instance;

    static {
        firstLaunchFlagKey = StringDecoder.decode(new byte[]{}, "");
        firstLaunchTimeKey = StringDecoder.decode(new byte[]{}, "");
        instance = new RetentionEventTracker();
    }

    private RetentionEventTracker() {
    }

    public static RetentionEventTracker getInstance() {
        return instance;
    }

    public void init() {
        // Lazily fetched once, so repeated init calls reuse the same handle.
        if (analytics == null)
            analytics = FirebaseAnalytics.getInstance(AppContext.getApplication());
    }

    // Logs a single event when the app is used between 24 and 48 hours after the first launch.
    public void logRetentionEvent() {
        if (analytics == null)
            return;

        if (getHoursSinceFirstLaunch() > 24 && getHoursSinceFirstLaunch() <= 48
                && !AppUtils.getBoolean5(b_2.cY(), firstLaunchFlagKey, false)) {
            analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), null);
            AdjustHelper.trackKeyedEventOnlyInfo(StringDecoder.decode(new byte[]{}, ""));
            AppUtils.putBoolean5(b_2.cY(), firstLaunchFlagKey, true);
        }
    }

    // Hours since the stored first launch; stores the current time when none is saved yet.
    private int getHoursSinceFirstLaunch() {
        long firstLaunchTime = AppUtils.getLong5(b_2.cY(), firstLaunchTimeKey, 0);
        long currentTimeMillis = System.currentTimeMillis();
        int oneHour = 1000 * 60 * 60;
        // Each timestamp is floored to whole hours before subtracting, so a first launch at 10:59
        // and a call at 11:01 count as 1 hour.
        int hoursSinceFirstLaunch = (int) (currentTimeMillis / oneHour);
        int firstLaunchHours = (int) (firstLaunchTime / oneHour);

        // The value returned on this call is still computed from the 0 reading; only later calls
        // measure from the stored time.
        if (firstLaunchTime == 0) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AppUtils.putLong5(b_2.cY(), firstLaunchTimeKey, currentTimeMillis);
        }

        return (hoursSinceFirstLaunch - firstLaunchHours);
    }
}
