/*
 * Turns reported values into Firebase analytics events, one Adjust revenue event and running sums
 * kept in stored preferences. Each raw JSON record passed to trackValue is logged as one event.
 * When the feature flag is on and a config has been accepted, a positive value in the record feeds
 * three stored accumulators: a daily total checked against five thresholds, a pending sum flushed
 * once it reaches 0.01, and one weighted sum per entry in the weights map. All sums are cleared
 * together when checkAndResetWindow finds that a day has passed. Callers use getInstance, then
 * init before any event can be logged, then setConfig before values accumulate.
 */
package analytics.tracking;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlebex.sdk.api.structure.b_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.adjust.AdjustHelper;
import app.config2.FeatureFlags;
import strings.StringDecoder;
import app.util.AppUtils;

public class EventTracker {

    private final String TAG;
    /**
     * Maps event parameter names to multipliers; each name also keys its own stored weighted sum
     * through weightKey.
     */
    private final Map<String, Double> weights;
    private FirebaseAnalytics analytics;
    /**
     * Non-empty only after setConfig accepts a config; until then trackValue skips accumulation.
     */
    private String lastConfig;
    /**
     * Set from the app's FLAG_DEBUGGABLE bit in init and gates most verbose logging.
     */
    private boolean debug;

    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");
    private static String lastResetKey = StringDecoder.decode(new byte[]{}, "");
    private static String totalKey = StringDecoder.decode(new byte[]{}, "");
    private static String pendingKey = StringDecoder.decode(new byte[]{}, "");

    /**
     * Five thresholds filled in reverse of the order the config is read; all zeros until a config
     * parses.
     */
    private double[] thresholds;
    private static EventTracker instance;

    private EventTracker() {
        TAG = StringDecoder.decode(new byte[]{}, "");
        weights = new HashMap<>();
        analytics = null;
        lastConfig = "";
        debug = false;
        thresholds = new double[5];
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Must run before events are logged: until analytics is set, logRawEvent and every report
     * method return early.
     */
    public void init() {
        analytics = FirebaseAnalytics.getInstance(b_2.cY());
        debug = (b_2.cY().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // Weights fall from 0.9 to 0.5 across the five parameter names.
        weights.put(StringDecoder.decode(new byte[]{}, ""), 0.9);
        weights.put(StringDecoder.decode(new byte[]{}, ""), 0.8);
        weights.put(StringDecoder.decode(new byte[]{}, ""), 0.7);
        weights.put(StringDecoder.decode(new byte[]{}, ""), 0.6);
        weights.put(StringDecoder.decode(new byte[]{}, ""), 0.5);
    }

    public void setConfig(String config) {
        if (!isEnabled()) return;
        if (debug) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + config);
        }

        // Ignores empty input and one fixed reserved value, so such an update never clears an
        // earlier config or its thresholds.
        if (!TextUtils.isEmpty(config) && !TextUtils.equals(config, StringDecoder.decode(new byte[]{}, ""))) {
            // lastConfig is set even if parseThresholds then fails, so accumulation can run with
            // the previous thresholds, or zeros.
            lastConfig = config;
            parseThresholds(config);
        }
    }

    private void logRawEvent(String rawData) {
        try {
            if (analytics == null) return;
            // Any parse failure is caught below, so a malformed record logs nothing but does not
            // stop trackValue.
            JSONObject json = new JSONObject(rawData);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), json.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), json.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), json.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), json.optString(StringDecoder.decode(new byte[]{}, "")));
            // optDouble gives NaN when this field is absent.
            bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), json.optDouble(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), json.optString(StringDecoder.decode(new byte[]{}, "")));
            analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackValue(String rawData) {
        // The raw event is logged before the flag and config checks, so it is sent even when
        // accumulation is off.
        logRawEvent(rawData);
        if (!isEnabled() || TextUtils.isEmpty(lastConfig)) return;

        try {
            JSONObject json = new JSONObject(rawData);
            // getDouble throws when the field is missing or not numeric, which skips accumulation;
            // zero and negative values are ignored too.
            double value = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            if (value > 0) {
                accumulate(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isEnabled() {
        return FeatureFlags.isActive();
    }

    private void parseThresholds(String config) {
        if (!isEnabled()) return;

        try {
            // All five reads happen before any assignment, so a missing key leaves the previous
            // thresholds unchanged.
            JSONObject json = new JSONObject(config);
            double t1 = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t2 = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t3 = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t4 = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t5 = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            // The fifth value read becomes thresholds[0], which selects the event name in case 0
            // of reportCrossedThresholds.
            thresholds[0] = t5;
            thresholds[1] = t4;
            thresholds[2] = t3;
            thresholds[3] = t2;
            thresholds[4] = t1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Once 24 hours have passed, moves the stored window start forward by whole days.
    private static boolean checkAndResetWindow() {
        // A stored start of 0 means no window has begun yet.
        long lastReset = AppUtils.getLong(b_2.cY(), lastResetKey, 0L);
        long now = System.currentTimeMillis();
        // Times are cut to whole hours: a start at hour 100 and now at hour 150 gives 50 hours, 2
        // days, so the start moves forward 48 hours and keeps its original time of day.
        int lastHour = (int)(now / 3600000);
        int lastResetHour = (int)(lastReset / 3600000);
        int hoursElapsed = lastHour - lastResetHour;
        if (hoursElapsed >= 24) {
            long daysElapsed = (long)(hoursElapsed / 24);
            long newReset = lastReset + daysElapsed * 24 * 60 * 60 * 1000L;
            // On the first run the window starts now rather than at whole days from the epoch.
            if (lastReset == 0L) {
                newReset = now;
            }
            AppUtils.putLong(b_2.cY(), lastResetKey, newReset);
            return true;
        }
        return false;
    }

    private void accumulate(double value) {
        if (!isEnabled()) return;

        if (debug) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + value);
        }

        // The reset happens before this value is added, so the value counts toward the new window.
        boolean wasReset = checkAndResetWindow();
        if (wasReset) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AppUtils.putFloat(b_2.cY(), totalKey, 0);
            AppUtils.putFloat(b_2.cY(), pendingKey, 0);
            // Clears each weighted sum under the same keys reportWeighted uses.
            for (String paramName : weights.keySet()) {
                AppUtils.putFloat(b_2.cY(), weightKey(paramName), 0);
            }
        }

        updateTotal(value);
        updatePending(value);
        reportWeighted(value);
    }

    private void updateTotal(double value) {
        // The total is stored as a float, so it is rounded to float precision on every call before
        // the threshold check.
        float current = AppUtils.getFloat(b_2.cY(), totalKey, 0);
        double oldTotal = current;
        double newTotal = (float) (oldTotal + value);
        AppUtils.putFloat(b_2.cY(), totalKey, (float) newTotal);
        reportCrossedThresholds(oldTotal, newTotal);
    }

    private void updatePending(double value) {
        float pending = AppUtils.getFloat(b_2.cY(), pendingKey, 0);
        pending = (float)(pending + value);

        if (debug) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + pending);
        }

        // For example, a stored 0.004 plus 0.007 gives 0.011, which is reported and stored back as
        // 0; below 0.01 the sum is kept for the next call.
        if (pending >= 0.01f) {
            reportPending(pending);
            AppUtils.putFloat(b_2.cY(), pendingKey, 0);
        } else {
            AppUtils.putFloat(b_2.cY(), pendingKey, pending);
        }
    }

    private void reportWeighted(double value) {
        // Before init nothing is logged and the weighted sums are not updated either.
        if (analytics == null) return;

        for (Map.Entry<String, Double> entry : weights.entrySet()) {
            try {
                String paramName = entry.getKey();
                double weight = entry.getValue();
                String key = weightKey(paramName);
                float cached = AppUtils.getFloat(b_2.cY(), key, 0);
                // For example, weight 0.5 with value 0.004 stores 0.002; a later value of 0.02
                // adds 0.01 to reach 0.012, which is reported and cleared.
                cached = (float)(cached + weight * value);

                if (debug) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + cached);
                }

                if (cached >= 0.01f) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), cached);
                    bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    String eventName = eventName(StringDecoder.decode(new byte[]{}, "") + paramName);
                    analytics.logEvent(eventName, bundle);
                    if (debug) {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + paramName);
                    }
                    AppUtils.putFloat(b_2.cY(), key, 0);
                } else {
                    AppUtils.putFloat(b_2.cY(), key, cached);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by accumulate and reportWeighted so that the reset and the update touch the same
     * stored keys.
     */
    private String weightKey(String name) {
        return keyPrefix + name;
    }

    /**
     * Sends the flushed pending sum to Firebase and, with two fixed string arguments, to
     * AdjustHelper.
     */
    private void reportPending(double value) {
        if (analytics == null) return;

        Bundle bundle = new Bundle();
        bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), value);
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        String eventName = eventName(StringDecoder.decode(new byte[]{}, ""));
        analytics.logEvent(eventName, bundle);

        if (debug) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }

        AdjustHelper.trackKeyedRevenueEvent(StringDecoder.decode(new byte[]{}, ""), value, StringDecoder.decode(new byte[]{}, ""));
    }

    private void reportCrossedThresholds(double oldTotal, double newTotal) {
        if (analytics == null) return;

        for (int i = 0; i < thresholds.length; i++) {
            double threshold = thresholds[i];
            // Fires for every threshold in the range above oldTotal up to newTotal, so one large
            // value can trigger several events in a single call. Because only positive values are
            // added until the next reset, each threshold fires at most once per window. With
            // all-zero thresholds nothing fires, since a total of 0 is not below 0.
            if (oldTotal < threshold && newTotal >= threshold) {
                Bundle bundle = new Bundle();
                bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), threshold);
                bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                String eventName;
                // Index 4 takes the default branch; the array has exactly five slots.
                switch (i) {
                    case 0:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 1:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 2:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 3:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    default:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                }

                analytics.logEvent(eventName(eventName), bundle);
                if (debug) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName);
                }
            }
        }
    }

    /**
     * Builds a name from the flag-supplied prefix, a fixed middle part, then the suffix; every
     * accumulator event uses it.
     */
    private String eventName(String suffix) {
        return FeatureFlags.getPrefix() + StringDecoder.decode(new byte[]{}, "") + suffix;
    }
}
