/*
 * Records analytics events, timed and untimed, and forwards them to adsdk.Analytics. One static
 * map holds a start time per event name, and every access to it synchronizes on that map.
 * markStart stores the current time. A later stopTimerAndReport reads it, reports the elapsed
 * milliseconds through reportWithDuration and removes the entry. The logEvent variants all pass
 * through report, reportWithDuration or Analytics.logPairEvent.
 */
package app.device;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import adsdk.Analytics;

public class AnalyticsLogger {
	/**
	 * Keyed by event name. A second markStart for the same name overwrites the earlier start time,
	 * so only the latest start is measured.
	 */
	private static final Map<String, Long> startTimes = new HashMap<String,Long>();

	public static void markStart(final Context context, final String eventName) {
		synchronized (startTimes) {
			startTimes.put(eventName, System.currentTimeMillis());
		}
	}

	public static void clearTimer(final Context context, final String eventName) {
	}

	public static long stopTimerAndReportDefault(final Context context, final String eventName) {
		// A duration is reported only while its whole seconds stay below 2147483.
		return stopTimerAndReport(context, eventName, 2147483);
	}

	public static long stopTimerAndReport(final Context context, final String eventName, final int threshold) {
		try {
			synchronized (startTimes) {
				final Long start = startTimes.get(eventName);
				if (start != null) {
					// Elapsed wall-clock milliseconds since markStart, narrowed to int before the
					// threshold test.
					final int duration = (int)(System.currentTimeMillis() - start);
					// With threshold 60, a duration of 59999 ms gives 59 < 60 and is reported, but
					// 60000 ms gives 60 and is not. A zero or negative duration is also skipped.
					// Either way the entry is still removed and the duration returned.
					if ((duration > 0) && ((duration/1000) < threshold)) {
						reportWithDuration(context, eventName, null, duration);
					}
					startTimes.remove(eventName);	// Once the timer is stopped, remove the mapping
					// The measured duration is returned even when it was not reported. It is 0
					// when no start was marked or an exception was caught.
					return duration;
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public static void logEvent(final Context context, final String eventName, final String pathId) {
		// This overload sends pathId through logPairEvent instead of the map-based path used by
		// the other logEvent forms.
		Analytics.logPairEvent(eventName, pathId);
	}

	public static void logEvent(final Context context, final String eventName) {
		report(context, eventName, null);
	}

	public static void logEvent(final Context context, final String eventName, final Map<String, String> params) {
		report(context, eventName, params);
	}

	public static void logPageEvent(final Context context, final String pageName) {
		report(context, pageName, null);
	}

	public static void logSplashHide(final Context context, final String eventName) {
		report(context, eventName, null);
	}

	public static void logEventParam(final Context context, final String eventName, final String value) {
		// Resolves to the three-argument String overload, so the value goes to
		// Analytics.logPairEvent.
		logEvent(context, eventName, value);
	}

	public static void logEventMap(final Context context, final String eventName, final Map<String, String> params) {
		report(context, eventName, params);
	}

	public static void logEventValue(final Context context, final String eventName, final Map<String, String> params, final int value) {
		reportWithDuration(context, eventName, params, value);
	}

	// The value goes with the params under the event's own name.
	public static void reportWithDuration(final Context context, final String key, final Map<String, String> out, final int duration) {
		// The caller's map is copied, never changed. If it already has an entry named like the
		// event, the duration replaces it. For key "load" and params {a=1}, the event sent is
		// "load" with {a=1, load=duration}.
		final Map<String, Object> params = out == null ? new HashMap<String, Object>() : new HashMap<String, Object>(out);
		params.put(key, duration);
		Analytics.logMapEvent(key, params);
	}

	public static void report(final Context context, final String key, final Map<String, String> out) {
		// Null params stay null rather than becoming an empty map. Otherwise they are copied into
		// a Map of String to Object.
		Analytics.logMapEvent(key, out == null ? null : new HashMap<String, Object>(out));
	}

}
