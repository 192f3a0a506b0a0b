/*
 * Static front end for an analytics pipeline. The app calls init once with an Application and a
 * user id; init registers a SessionTracker listener, puts one ReportCallback implementation into
 * the shared tracker field, and records startup events. Each public log method checks that tracker
 * is set and usually rejects an empty event name. It then wraps its arguments in an EventPayload
 * subtype and hands it through dispatch to tracker.onEvent with an immediate flag. Session
 * callbacks forward pause, resume and session start to the tracker and send duration counts
 * through EventTracker, while account and server settings are written to preferences on the
 * AppContext handler before tracker.onReady is called.
 */
package adsdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.adjust.AdjustHelper;
import app.http.EventTracker;
import app.lifecycle.SessionListener;
import app.lifecycle.SessionTracker;
import app.strings.StringDecoder;
import tracking.payload.AdRevenuePayload;
import tracking.payload.EventPayload;
import tracking.payload.FlushPayload;
import tracking.payload.IntEventPayload;
import tracking.payload.JsonEventPayload;
import tracking.payload.MapEventPayload;
import tracking.payload.PairEventPayload;
import tracking.payload.RawEventPayload;
import tracking.payload.StringEventPayload;
import tracking.payload.UserInvitePayload;

public class Analytics {
    /**
     * Decoded once at class load and used as the log tag by every Log and Logger call here,
     * including those made from the anonymous listener and from posted runnables.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Single shared reporter that every event reaches. It is null until init succeeds in creating
     * one, and only init assigns it, so once set it stays set for the life of the process. Most
     * public methods test it first and drop their call with an error log while it is null.
     */
    private static ReportCallback tracker;

    /**
     * Mirrors a name to AdjustHelper.trackKeyedEventOnly as a side channel. Any exception is
     * printed and swallowed, so the caller's own dispatch, which has already happened, is never
     * interrupted.
     */
    private static void trackEvent(String eventName) {
        try {
            AdjustHelper.trackKeyedEventOnly(eventName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Restores the user id saved by ReportConfig and falls back to a fixed decoded id when none is
     * stored or it is empty, then runs the normal init. This suits later launches where the caller
     * no longer has the id at hand.
     */
    public static void initFromStore(Application app) {
        String loadUserId = ReportConfig.getUserId();
        if (TextUtils.isEmpty(loadUserId)) {
            loadUserId = StringDecoder.decode(new byte[]{}, "");
        }
        init(app, loadUserId);
    }


    /**
     * AppContext.init runs on every call, but once tracker is set a repeated call returns right
     * after it, so the id, session listener and startup events are not replaced or recorded twice.
     * If tracker creation throws, tracker stays null, and a later init call runs the whole setup
     * again, registering another session listener.
     */
    public static void init(Application application, final String userId) {
        AppContext.init(application);
        if (tracker != null) {
            return;
        }
        // Saving the id through ReportConfig must come before usesNewTracker below, because that
        // choice reads ReportConfig.isDefaultUserId and so depends on the id just set.
        ReportConfig.setUserId(userId);
        storeUserId(userId);
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + userId);
        // Stores the current epoch milliseconds as the init time under a preference key.
        AppHelper.putLong6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
        try {
            // The listener is registered before tracker exists, so each callback either
            // null-checks tracker or goes through a helper that does. A failure while registering
            // is swallowed, and init continues without session callbacks.
            new SessionTracker().init(application, new SessionListener() {
                @Override
                public void onActivityPauseDone() {
                    Analytics.onPause();
                }


                @Override
                public void onActivityResumed(Activity activity) {
                    Analytics.onResume();
                }


                @Override
                public void onActivityPaused(Activity activity) {
                }


                @Override
                public void onSessionStart() {
                    // Session start can fire before tracker is chosen further down in init; in
                    // that case onLoad is simply skipped for that session.
                    if (tracker != null) {
                        tracker.onLoad();
                    }
                }


                @Override
                public void onSessionEnd(String sessionId, long sessionStart, long sessionDuration) {
                    try {
                        // The long duration is narrowed to int for the count. A value outside int
                        // range keeps only its low 32 bits and can turn negative.
                        EventTracker.logEventWithCount(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap(), (int) sessionDuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onPing(String sessionId, long sessionStart, long activityCount, long totalDurationMs) {
                    try {
                        EventTracker.logEventWithCount(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap(), (int) totalDurationMs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        EventTracker.logMessage(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                    } catch (Exception e) {
                    }
                    try {
                        Map<String, Object> map = new HashMap<>();
                        JSONObject json = new JSONObject();
                        json.put(StringDecoder.decode(new byte[]{}, ""), sessionId);
                        json.put(StringDecoder.decode(new byte[]{}, ""), sessionStart);
                        json.put(StringDecoder.decode(new byte[]{}, ""), activityCount);
                        // Milliseconds become fractional seconds here; for example, 90500 ms is
                        // stored as 90.5.
                        json.put(StringDecoder.decode(new byte[]{}, ""), totalDurationMs / 1000.0d);
                        map.put(StringDecoder.decode(new byte[]{}, ""), json);
                        // Sent with immediate true. The map holds the JSONObject itself as its
                        // single value.
                        Analytics.logMapEvent(StringDecoder.decode(new byte[]{}, ""), map, true, false);
                        Log.v(Analytics.TAG, StringDecoder.decode(new byte[]{}, "") + (totalDurationMs / 1000.0d));
                    } catch (Exception e) {
                    }
                }


                @Override
                public void onActivityDuration(String activityName, long activityStart, String timeKey, long sessionStart, long durationSeconds) {
                }
            });
        } catch (Exception e) {
        }
        // The ReportCallback implementation depends on whether ReportConfig reports the default
        // user id: NewTracker when it does, EventUploader otherwise.
        try {
            if (usesNewTracker()) {
                tracker = new NewTracker();
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + userId);
            } else {
                tracker = new EventUploader();
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + userId);
            }
        } catch (Exception e) {
        }
        // These startup events must follow tracker creation, because logMapEvent drops everything
        // while tracker is null. If creation failed, they are lost apart from the error log.
        try {
            // Startup event with two fixed parameters, built with an anonymous HashMap subclass
            // and queued with immediate false.
            Map<String, Object> params = new HashMap<String, Object>() {
                {
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            };
            logMapEvent(StringDecoder.decode(new byte[]{}, ""), params, false, false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Second startup event with a null map, sent immediately. It sits outside any try block,
        // so an exception from it leaves init with tracker already set.
        logMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false);
        try {
            EventTracker.logMessage(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The four optional fields are all passed as null.
     */
    public static void logAdValue(String adType, String adUnitId, String network, String placement, String currency, double value) {
        logAd(adType, adUnitId, network, placement, currency, value, null, null, null, null);
    }


    /**
     * The float widens to double before reaching logAd, so binary float error shows in the
     * reported number: 0.1f arrives as 0.10000000149011612.
     */
    public static void logAdValue(String adType, String adUnitId, String network, String placement, String currency, float value) {
        logAd(adType, adUnitId, network, placement, currency, value, null, null, null, null);
    }


    /**
     * Each ad call yields two events. First, sendAdEvent queues a JSON event with immediate false
     * through logJsonEvent; then the AdRevenuePayload is dispatched immediately through the
     * two-argument dispatch. A failure inside sendAdEvent is caught there, so the revenue payload
     * is still sent.
     */
    public static void logAd(String adType, String adUnitId, String network, String placement, String currency, double value, String precision, String format, String extra1, String extra2) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adType + StringDecoder.decode(new byte[]{}, "") + adUnitId + StringDecoder.decode(new byte[]{}, "") + currency + StringDecoder.decode(new byte[]{}, "") + value);
        sendAdEvent(adUnitId, currency, value, precision, format, extra1, extra2, null, null);
        String ts = StringDecoder.decode(new byte[]{}, "");
        EventPayload payload = new AdRevenuePayload(adType, adUnitId, network, placement, currency, value, precision, format, extra1, extra2);
        dispatch(ts, payload);
    }


    /**
     * Same two-event flow as logAd, with four more fields. placementId and appLabel fill the JSON
     * slots that logAd uses for precision and format, and the payload uses the twelve-argument
     * AdRevenuePayload constructor.
     */
    public static void logAdDetailed(String adType, String adUnitId, String network, String placement, String currency, double value, String placementId, String appLabel, String extra1, String extra2, String extra3, String extra4) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adType + StringDecoder.decode(new byte[]{}, "") + adUnitId + StringDecoder.decode(new byte[]{}, "") + currency + StringDecoder.decode(new byte[]{}, "") + value + StringDecoder.decode(new byte[]{}, "") + placementId + StringDecoder.decode(new byte[]{}, "") + extra3);
        sendAdEvent(adUnitId, currency, value, placementId, appLabel, extra1, extra2, extra3, extra4);
        dispatch(StringDecoder.decode(new byte[]{}, ""), new AdRevenuePayload(adType, adUnitId, network, placement, currency, value, placementId, appLabel, extra1, extra2, extra3, extra4));
    }


    /**
     * Builds a nested JSON object of the ad fields beside a fixed type marker and logs it through
     * logJsonEvent. Android's JSONObject.put removes the key when the value is null, so fields
     * passed as null (logAdValue passes four) are absent rather than stored as JSON null. A NaN or
     * infinite value makes put throw, which is caught here and drops only this JSON event.
     */
    private static void sendAdEvent(String adUnitId, String currency, double value, String placementId, String appLabel, String extra1, String extra2, String extra3, String extra4) {
        try {
            JSONObject prop = new JSONObject();
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), currency);
            json.put(StringDecoder.decode(new byte[]{}, ""), adUnitId);
            json.put(StringDecoder.decode(new byte[]{}, ""), placementId);
            json.put(StringDecoder.decode(new byte[]{}, ""), appLabel);
            json.put(StringDecoder.decode(new byte[]{}, ""), extra1);
            json.put(StringDecoder.decode(new byte[]{}, ""), extra2);
            json.put(StringDecoder.decode(new byte[]{}, ""), value);
            json.put(StringDecoder.decode(new byte[]{}, ""), extra3);
            json.put(StringDecoder.decode(new byte[]{}, ""), extra4);
            prop.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            prop.put(StringDecoder.decode(new byte[]{}, ""), json);
            logJsonEvent(StringDecoder.decode(new byte[]{}, ""), prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delegates with immediate false; what that flag changes is decided by the tracker's onEvent.
     */
    public static void logIntEvent(String eventName, int value) {
        logIntEvent(eventName, value, false);
    }


    /**
     * Checks run in this order: a missing tracker is reported first, then the name is logged, and
     * only afterwards does a null or empty name stop the call. A valid event is dispatched and
     * then always mirrored to trackEvent.
     */
    public static void logIntEvent(String eventName, int value, boolean immediate) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        EventPayload payload = new IntEventPayload(eventName, value);
        dispatch(StringDecoder.decode(new byte[]{}, ""), payload, immediate);
        trackEvent(eventName);
    }


    public static void logStringEvent(String eventName, String eventValue) {
        logStringEvent(eventName, eventValue, false);
    }


    public static void logStringEvent(String eventName, String eventValue, boolean immediate) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        EventPayload payload = new StringEventPayload(eventName, eventValue);
        dispatch(StringDecoder.decode(new byte[]{}, ""), payload, immediate);
        // Only names ending with the decoded suffix are also mirrored to trackEvent; all others go
        // to the tracker alone.
        if (eventName.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
            trackEvent(eventName);
        }
    }


    /**
     * Defaults to immediate false.
     */
    public static void logMapEvent(String eventName, Map<String, Object> eventValue) {
        logMapEvent(eventName, eventValue, false);
    }


    public static void logMapEvent(String eventName, Map<String, Object> eventValue, boolean immediate) {
        logMapEvent(eventName, eventValue, immediate, true);
    }


    /**
     * Only the name is validated. The map may be null (init passes null) and is handed to
     * MapEventPayload as it is.
     */
    public static void logMapEvent(String eventName, Map<String, Object> eventValue, boolean immediate, boolean skip) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        EventPayload payload = new MapEventPayload(eventName, eventValue);
        dispatch(StringDecoder.decode(new byte[]{}, ""), payload, immediate);
    }


    /**
     * Wraps a name and an optional data object in a fresh JSON object and logs it under a fixed
     * event name. When data is null, the data key is left out entirely; any JSON error is printed
     * and the event dropped.
     */
    public static void logNamedJson(String name, JSONObject data) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), name);
            if (data != null) {
                json.put(StringDecoder.decode(new byte[]{}, ""), data);
            }
            logJsonEvent(StringDecoder.decode(new byte[]{}, ""), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void logJsonEvent(String eventName, JSONObject jsonData) {
        logJsonEvent(eventName, jsonData, false);
    }

    /**
     * Unlike the other log methods, this one does no empty-name check, so a null or empty
     * eventName and a null jsonData reach JsonEventPayload unchanged.
     */
    public static void logJsonEvent(String eventName, JSONObject jsonData, boolean immediate) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        EventPayload payload = new JsonEventPayload(eventName, jsonData);
        dispatch(StringDecoder.decode(new byte[]{}, ""), payload, immediate);
    }


    public static void logPairEvent(String key, String value) {
        logPairEvent(key, value, false);
    }


    public static void logPairEvent(String eventName, String eventValue, boolean immediate) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        EventPayload payload = new PairEventPayload(eventName, eventValue);
        dispatch(StringDecoder.decode(new byte[]{}, ""), payload, immediate);
    }


    public static void logJsonString(String eventName, String eventValue) {
        logJsonString(eventName, eventValue, false);
    }


    /**
     * Parses eventValue as a JSON object. Text that is not a valid object makes the constructor
     * throw; the exception is printed and nothing is dispatched. The tracker check runs again
     * inside logJsonEvent.
     */
    public static void logJsonString(String eventName, String eventValue, boolean immediate) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            JSONObject json = new JSONObject(eventValue);
            logJsonEvent(eventName, json, immediate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Always dispatched with immediate true, with eventValue kept as a raw string in a
     * RawEventPayload.
     */
    public static void logPayloadEvent(String eventName, String eventValue) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        EventPayload payload = new RawEventPayload(eventName, eventValue);
        dispatch(StringDecoder.decode(new byte[]{}, ""), payload, true);
    }


    /**
     * Same shape as logPayloadEvent, but wraps the values in a UserInvitePayload; it is also
     * always immediate.
     */
    public static void logUserInvite(String eventName, String eventValue) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        EventPayload payload = new UserInvitePayload(eventName, eventValue);
        dispatch(StringDecoder.decode(new byte[]{}, ""), payload, true);
    }


    /**
     * Sends a FlushPayload through the normal event path with immediate true, so the flush request
     * itself arrives at onEvent. By contrast, flushPending calls onFinish directly.
     */
    public static void flushEvents() {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        EventPayload payload = new FlushPayload();
        dispatch(StringDecoder.decode(new byte[]{}, ""), payload);
    }


    /**
     * Used by the ad and flush paths; it always sends with immediate true.
     */
    private static void dispatch(String eventType, EventPayload payload) {
        dispatch(eventType, payload, true);
    }


    /**
     * Reads tracker once into a local, so the null test and the call use the same reference.
     * Callers have already checked tracker, so the error branch only guards direct use.
     */
    private static void dispatch(String eventType, EventPayload payload, boolean immediate) {
        ReportCallback reporter = tracker;
        if (reporter == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            reporter.onEvent(eventType, payload, immediate);
        }
    }


    /**
     * Calls onFinish directly rather than sending an event. Before init it does nothing at all,
     * not even an error log.
     */
    public static void flushPending() {
        ReportCallback reporter = tracker;
        if (reporter == null) {
            return;
        }
        reporter.onFinish();
    }


    /**
     * Validates on the calling thread, then does the work on AppContext's handler, so the
     * preference writes and tracker.onReady run in posted order with other handler work. Both
     * values must be non-empty. The runnable uses the static tracker directly, which cannot be
     * null there because tracker is never reset once set.
     */
    public static void registerUser(String uid, String url) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(url)) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger.verbose(Analytics.TAG, StringDecoder.decode(new byte[]{}, "") + uid + StringDecoder.decode(new byte[]{}, "") + url);
                    // Strip a trailing slash from the server address
                    String serverUrl = url.charAt(url.length() - 1) == '/' ? url.substring(0, url.length() - 1) : url;
                    // Only one slash is removed: "api/" becomes "api", but "api//" becomes "api/".
                    // The empty check above keeps charAt from running on an empty string.
                    AppHelper.putString6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), serverUrl);
                    Logger.verbose(Analytics.TAG, StringDecoder.decode(new byte[]{}, "") + url);
                    AppHelper.putString6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), uid);
                    // onReady is called only after the server address and uid are stored, so the
                    // tracker can read them back when it reacts.
                    tracker.onReady();
                    try {
                        // The pair event carries url as it was passed, trailing slash included,
                        // not the trimmed value stored above.
                        EventTracker.logPair(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Follows the same posted pattern as registerUser, but needs a positive uid and a non-empty
     * token and url. A zero or negative uid is rejected with an error log before anything is
     * posted.
     */
    public static void setUserAccount(final long uid, final String token, final String url) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            if (uid <= 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(url)) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The log line prints a fixed mask instead of the token.
                    Logger.verbose(Analytics.TAG, StringDecoder.decode(new byte[]{}, "") + uid + StringDecoder.decode(new byte[]{}, "") + "***" + StringDecoder.decode(new byte[]{}, "") + url);
                    String serverUrl = url;
                    // Strip a trailing slash from the server address
                    if (serverUrl.charAt(serverUrl.length() - 1) == '/') {
                        serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                    }
                    // After the trailing slash is removed, two decoded substring replacements
                    // rewrite the address, and the rewritten result, not the original url, is what
                    // gets stored.
                    String nurl = serverUrl.replace(StringDecoder.decode(new byte[]{}, ""), "");
                    String nurl2 = nurl.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    Logger.verbose(Analytics.TAG, StringDecoder.decode(new byte[]{}, "") + nurl2);
                    AppHelper.putString6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), nurl2);
                    // The uid is stored twice under separate keys, as a long and as its decimal
                    // string (42 becomes "42"), and then the token is stored. onReady runs only
                    // after all four writes.
                    AppHelper.putLong6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), uid);
                    AppHelper.putString6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), uid + "");
                    AppHelper.putString6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), token);
                    tracker.onReady();
                }
            });
        }
    }


    /**
     * Passes the flag to the tracker's onNetworkChanged. Before init it only logs an error, so the
     * setting is not kept for a tracker created later.
     */
    public static void setEnabled(boolean enabled) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + enabled);
        ReportCallback reporter = tracker;
        if (reporter == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            reporter.onNetworkChanged(enabled);
        }
    }


    /**
     * Writes a static flag in ReportFlags directly, so unlike the other setters it takes effect
     * even before init.
     */
    public static void setDebugFlag(boolean enabled) {
        ReportFlags.sendingEnabled = enabled;
    }


    public static void setLogEnabled(boolean enabled) {
    }


    /**
     * Driven by the session listener's onActivityResumed. It returns quietly when tracker is null,
     * whereas onPause below logs an error in the same case.
     */
    private static void onResume() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        ReportCallback reporter = tracker;
        if (reporter != null) {
            reporter.onResume();
        }
    }


    /**
     * Driven by onActivityPauseDone, not by onActivityPaused, which the listener leaves empty.
     */
    private static void onPause() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        ReportCallback reporter = tracker;
        if (reporter == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            reporter.onPause();
        }
    }


    /**
     * init reads this after saving the user id, so the answer reflects that id; true selects
     * NewTracker.
     */
    public static boolean usesNewTracker() {
        return ReportConfig.isDefaultUserId();
    }


    /**
     * Writes the id to preferences through AppHelper. init calls this after
     * ReportConfig.setUserId, so the id is kept in both places.
     */
    public static void storeUserId(String userId) {
        AppHelper.putString6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), userId);
    }


    /**
     * Returns the empty string when nothing is stored under the key.
     */
    public static String loadUserId() {
        return AppHelper.getString6(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }


    public static String getUid() {
        return UserInfo.getUid();
    }


    public static void init() {
    }
}
