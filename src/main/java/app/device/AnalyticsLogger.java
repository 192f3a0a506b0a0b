package app.device;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsLogger {
	private static final Map<String, Long> startTimes = new HashMap<String,Long>();

	public static void markStart(final Context context, final String eventName) {
		synchronized (startTimes) {
			startTimes.put(eventName, System.currentTimeMillis());
		}
	}

	public static void clearTimer(final Context context, final String eventName) {
	}

	public static long stopTimerAndReportDefault(final Context context, final String eventName) {
		return stopTimerAndReport(context, eventName, 2147483);
	}

	public static long stopTimerAndReport(final Context context, final String eventName, final int threshold) {
		try {
			synchronized (startTimes) {
				final Long start = startTimes.get(eventName);
				if (start != null) {
					final int duration = (int)(System.currentTimeMillis() - start);
					if ((duration > 0) && ((duration/1000) < threshold)) {
						reportWithDuration(context, eventName, null, duration);
					}
					startTimes.remove(eventName);	// Once the timer is stopped, remove the mapping
					return duration;
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public static void logEvent(final Context context, final String eventName, final String pathId) { /*no-op*/ }

	public static void reportWithDuration(final Context context, final String key, final Map<String, String> out, final int duration) { /*no-op*/ }

	public static void report(final Context context, final String key, final Map<String, String> out) { /*no-op*/ }

}
