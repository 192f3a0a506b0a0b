/*
 * Records ad revenue that arrives as JSON and sends it as app events through the event logger from
 * AppContext, keeping running totals in stored settings under the static keys at the end of the
 * class. trackRevenue parses the amount and passes positive values to addRevenue. addRevenue adds
 * the amount to a total and to three cumulative day buckets, chosen by the hours since the first
 * recorded launch, and reports each finished day once as its own event. The reported flags stored
 * beside the totals keep each day to a single report. init sets the debug flag, which stays false
 * until init is called; logEvent separately sends one per-ad event carrying a name and an ad unit
 * id.
 */
package revenue;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.dorlebex.sdk.api.structure.b_2;

import app.config2.FeatureFlags;
import app.core.AppContext;
import decoder.StringDecoder;
import app.util.AppUtils;

import org.json.JSONObject;

public class RevenueTracker {

	private final String TAG = StringDecoder.decode(new byte[]{}, "");
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static RevenueTracker instance;

	/**
	 * Set only by init and read by addRevenue, so verbose logging stays off until init runs.
	 */
	private boolean debug = false;

	private RevenueTracker() { }

	/**
	 * Returns the singleton
	 * @return the RevenueTracker singleton
	 */
	public static RevenueTracker getInstance() {
		if (instance == null) {
			instance = new RevenueTracker();
		}

		return instance;
	}

	/**
	 * Initialises the Revenue Tracker
	 */
	public void init() {
		// True when the host app is built debuggable, meaning the FLAG_DEBUGGABLE bit is set in
		// its ApplicationInfo flags.
		debug = (b_2.cY().getApplicationInfo().flags
				& ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		if (debug) {
			Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
			// Enable Facebook SDK debug logging for app events
			FacebookSdk.setIsDebugEnabled(true);
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

		}
	}

	/**
	 * Track revenue.
	 * @param json JSON containing the revenue value
	 */
	public void trackRevenue(String json) {

		final String CPM_JSON = StringDecoder.decode(new byte[]{}, "");

		try {

			// When the flag is off, the JSON is neither parsed nor logged.
			if (!FeatureFlags.isEnabled()) {
				return;
			}

			// Without an event logger there is nowhere to send events, so the method returns
			// before parsing.
			if (AppContext.getEventLogger() == null) {
				Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
				return;
			}

			// A malformed string or a missing or non-numeric field makes org.json throw
			// JSONException, which is caught below, so that amount is dropped.
			JSONObject rootJSON = new JSONObject(json);
			double revenue = rootJSON.getDouble(CPM_JSON);

			Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + revenue);


			// Zero and negative amounts are logged but never added; for example 0.0 stops here
			// while 0.002 goes on to addRevenue. The cast to float keeps only about seven
			// significant digits.
			if (revenue > 0) {

				addRevenue((float)revenue);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adds the given monetary revenue to the stored totals and logs revenue events
	 * @param amountUSD the monetary value
	 */
	private void addRevenue(float amountUSD) {

		if (debug) {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + amountUSD);
		}



		// Log an event for this amount
		logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), amountUSD);

		// Read with a default of 0, so when no count has been stored the total below still grows.
		int adCount = AppUtils.getInt5(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), 0);

		// The running total only grows while the stored count is small
		if (adCount <= 8) {
			// totalRevenue is public, so other code can read the same stored key.
			float currentTotalRevenue = AppUtils.getFloat5(b_2.cY(), totalRevenue, 0);
			currentTotalRevenue += amountUSD;

			AppUtils.putFloat5(b_2.cY(), totalRevenue, currentTotalRevenue);
		}


		// The buckets are cumulative. An amount in hours 0-23 goes into all three buckets, one in
		// hours 24-47 into days 2 and 3, and one in hours 48-71 into day 3 only; from hour 72 on
		// nothing is added. For example, 0.01 at hour 5 and 0.02 at hour 30 leave day1=0.01,
		// day2=0.03 and day3=0.03. Each branch test calls hoursSinceFirstLaunch again, and each
		// call reads the clock.
		if (hoursSinceFirstLaunch() < 24) {

			float currentRevenueDay1 = AppUtils.getFloat5(b_2.cY(), revenueDay1, 0);
			currentRevenueDay1 += amountUSD;
			AppUtils.putFloat5(b_2.cY(), revenueDay1, currentRevenueDay1);

			float currentRevenueDay2 = AppUtils.getFloat5(b_2.cY(), revenueDay2, 0);
			currentRevenueDay2 += amountUSD;
			AppUtils.putFloat5(b_2.cY(), revenueDay2, currentRevenueDay2);

			float currentRevenueDay3 = AppUtils.getFloat5(b_2.cY(), revenueDay3, 0);
			currentRevenueDay3 += amountUSD;
			AppUtils.putFloat5(b_2.cY(), revenueDay3, currentRevenueDay3);

		}
		else if (hoursSinceFirstLaunch() < 48) {
			float currentRevenueDay2 = AppUtils.getFloat5(b_2.cY(), revenueDay2, 0);
			currentRevenueDay2 += amountUSD;
			AppUtils.putFloat5(b_2.cY(), revenueDay2, currentRevenueDay2);

			float currentRevenueDay3 = AppUtils.getFloat5(b_2.cY(), revenueDay3, 0);
			currentRevenueDay3 += amountUSD;
			AppUtils.putFloat5(b_2.cY(), revenueDay3, currentRevenueDay3);

			// Day 1 is reported on the first revenue after hour 24, not at that hour itself. The
			// flag is written before the event is sent.
			if (!AppUtils.getBoolean5(b_2.cY(), day1Reported, false)) {
				float revenueDayUSD = AppUtils.getFloat5(b_2.cY(), revenueDay1, 0);
				AppUtils.putBoolean5(b_2.cY(), day1Reported, true);
				logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), revenueDayUSD);
			}
		}
		else if (hoursSinceFirstLaunch() < 72) {
			float currentRevenueDay3 = AppUtils.getFloat5(b_2.cY(), revenueDay3, 0);

			currentRevenueDay3 += amountUSD;
			AppUtils.putFloat5(b_2.cY(), revenueDay3, currentRevenueDay3);

			if (!AppUtils.getBoolean5(b_2.cY(), day1Reported, false)) {
				float revenueDayUSD = AppUtils.getFloat5(b_2.cY(), revenueDay1, 0);
				AppUtils.putBoolean5(b_2.cY(), day1Reported, true);
				logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), revenueDayUSD);
			}
			if (!AppUtils.getBoolean5(b_2.cY(), day2Reported, false)) {
				float revenueDayUSD = AppUtils.getFloat5(b_2.cY(), revenueDay2, 0);
				AppUtils.putBoolean5(b_2.cY(), day2Reported, true);
				logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), revenueDayUSD);
			}
		}
		else {
			// Past hour 72, every unreported bucket is sent in day order within this one call, so
			// a user with no revenue between hours 24 and 72 gets all three reports at once.
			if (!AppUtils.getBoolean5(b_2.cY(), day1Reported, false)) {
				float revenueDayUSD = AppUtils.getFloat5(b_2.cY(), revenueDay1, 0);
				AppUtils.putBoolean5(b_2.cY(), day1Reported, true);
				logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), revenueDayUSD);
			}
			if (!AppUtils.getBoolean5(b_2.cY(), day2Reported, false)) {
				float revenueDayUSD = AppUtils.getFloat5(b_2.cY(), revenueDay2, 0);
				AppUtils.putBoolean5(b_2.cY(), day2Reported, true);
				logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), revenueDayUSD);
			}
			if (!AppUtils.getBoolean5(b_2.cY(), day3Reported, false)) {
				float revenueDayUSD = AppUtils.getFloat5(b_2.cY(), revenueDay3, 0);
				AppUtils.putBoolean5(b_2.cY(), day3Reported, true);
				logRevenueEvent(StringDecoder.decode(new byte[]{}, ""), revenueDayUSD);
			}
		}
	}

	/**
	 * Returns the number of hours since the first recorded launch of the app
	 * @return the number of hours since the first recorded launch of the app
	 */
	private int hoursSinceFirstLaunch() {
		// The default of 0 means no first launch has been stored yet.
		long firstLaunchMillis = AppUtils.getLong5(b_2.cY(),
				firstLaunchTime, 0);

		long currentMillis = System.currentTimeMillis();

		// Both times are cut to whole hours since the epoch before subtracting, so the result
		// counts hour boundaries crossed: a first launch at 10:59 and a call at 11:01 give 1.
		int currentHours = (int)(currentMillis / (1000 * 60 * 60));
		int firstLaunchHours = (int)(firstLaunchMillis / (1000 * 60 * 60));

		// The first call stores the current time as the first launch, so it returns 0 and that
		// revenue falls into the day 1 bucket.
		if (firstLaunchMillis == 0) {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
			AppUtils.putLong5(b_2.cY(), firstLaunchTime,
					currentMillis);
			firstLaunchHours = currentHours;
		}

		int hoursSince = currentHours - firstLaunchHours;

		return hoursSince;
	}

	/**
	 * Logs an event
	 * @param eventName the name of the event
	 * @param valueUSD the monetary value in USD
	 */
	private void logRevenueEvent(String eventName, float valueUSD) {

		Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + valueUSD);

		// Every event gets fixed string parameters and a count of 1. The value sent below is
		// scaled, so 0.10 is logged as 0.785.
		Bundle parameters = new Bundle();

		parameters.putString(StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""));

		parameters.putInt(StringDecoder.decode(new byte[]{}, ""), 1);

		parameters.putString(StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""));

		parameters.putString(StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""));

		// The event name is compared case-insensitively, and at most one of the two extra int
		// parameters is added.
		if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(eventName)) {
			parameters.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
		}
		else if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(eventName)) {
			parameters.putInt(StringDecoder.decode(new byte[]{}, ""), 1);
		}

		// The logged value is scaled by a fixed factor
		AppContext.getEventLogger().logEvent(eventName, valueUSD * 7.85f, parameters);
	}

	/**
	 * Logs an event
	 * @param valueUSD the monetary value in USD
	 * @param name a name passed as an event parameter
	 * @param adUnitID the ad unit id
	 */
	public void logEvent(double valueUSD, String name, String adUnitID) {

		// Unlike trackRevenue, this method does not check the feature flag and does not touch the
		// day buckets.
		Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + valueUSD
				+ StringDecoder.decode(new byte[]{}, "") + name + StringDecoder.decode(new byte[]{}, "") + adUnitID);

		Bundle parameters = new Bundle();

		parameters.putString(StringDecoder.decode(new byte[]{}, ""),
				name);

		parameters.putInt(StringDecoder.decode(new byte[]{}, ""), 1);

		parameters.putString(StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""));

		parameters.putString(StringDecoder.decode(new byte[]{}, ""),
				adUnitID);


		// The value goes out unchanged as a double, with no scaling.
		AppContext.getEventLogger().logEvent(StringDecoder.decode(new byte[]{}, ""), valueUSD, parameters);
	}




	/**
	 * Keys into the stored settings, read and written through AppUtils. This class never resets a
	 * reported flag once it is true.
	 */
	private static String day1Reported = StringDecoder.decode(new byte[]{}, "");
	private static String day2Reported = StringDecoder.decode(new byte[]{}, "");
	private static String day3Reported = StringDecoder.decode(new byte[]{}, "");
	private static String firstLaunchTime = StringDecoder.decode(new byte[]{}, "");
	private static String revenueDay1 = StringDecoder.decode(new byte[]{}, "");
	private static String revenueDay2 = StringDecoder.decode(new byte[]{}, "");
	private static String revenueDay3 = StringDecoder.decode(new byte[]{}, "");
	public static String totalRevenue = StringDecoder.decode(new byte[]{}, "");
}
