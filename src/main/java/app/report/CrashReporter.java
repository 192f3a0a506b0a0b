/*
 * Sets up reporting at startup and wraps Firebase Crashlytics calls. init() stores the Application
 * in AppContextHolder, which the String form of reportError() later reads. It also initializes
 * Analytics, sends one map event and hands the Analytics user id to Crashlytics. Every Crashlytics
 * wrapper catches any exception, so reporting never throws into the caller.
 */
package app.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import adsdk.Analytics;
import app.device.AnalyticsLogger;
import codec.StringDecoder;

public class CrashReporter {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void init(Application application, String app_name) {
        SharedPrefsUtil.isDebug(application);
        // Must precede reportError(String), which reads the context from AppContextHolder; before
        // init() that context is null, and the resulting exception is caught and printed.
        AppContextHolder.init(application);
        Analytics.initFromStore(application);

        SharedPrefsUtil.putInt3(application, StringDecoder.decode(new byte[]{}, ""), 0);

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        HashMap<String, Object> map = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        };
        Analytics.logMapEvent(StringDecoder.decode(new byte[]{}, ""), map);

        // setUserId skips the call when the id is null or empty.
        String uid = Analytics.getUid();
        setUserId(uid);
    }

    // Reports the message only once per app version and message.
    public static void reportError(String value) {
        try {
            // Example: version code 12 and value "oops" give "12oops", whose hashCode() is
            // compared with the stored int. Only the latest hash is kept, so a message is skipped
            // only when it matches the one reported just before, or shares its hash.
            String versionCode = SharedPrefsUtil.getVersionCode(AppContextHolder.getContext()) + value;
            int code = versionCode.hashCode();
            int record = SharedPrefsUtil.getInt3(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), 0);
            if (!(code == record)) {
                reportError(AppContextHolder.getContext(), value);

                // Written with commit(), so the new record is on disk before this method returns.
                SharedPrefsUtil.putInt3(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(Context context, String event, Map<String, String> pairs)
    {
        AnalyticsLogger.report(context, event, pairs);
    }

    public static void reportEventWithPriority(Context context, String event, Map<String, String> pairs, int priority)
    {
        AnalyticsLogger.reportWithDuration(context, event, pairs, priority);
    }

    public static void reportError(Context context, Throwable e) {
        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e1) {
        }
    }

    public static void reportError(Context context, String e) {
        try {
            FirebaseCrashlytics.getInstance().recordException(new Throwable(e));
        } catch (Exception e1) {
        }
    }

    public static void logMessage(Context context, String tag, String message)
    {
        try {
            // Stores message as a custom key named tag, and a later call with the same tag
            // replaces it; context is not used.
            FirebaseCrashlytics.getInstance().setCustomKey(tag, message);
        } catch (Exception e1) {
        }
    }

    public static void setUserId(String id)
    {
        try {
            if (!TextUtils.isEmpty(id)) {
                FirebaseCrashlytics.getInstance().setUserId(id);
            }
        } catch (Exception e1) {
        }
    }

    public static void onResume(Activity activity)
    {
        // The breadcrumb text is the event name plus the activity's fully qualified class name,
        // such as "onResume com.example.MainActivity".
        recordBreadcrumb(activity, "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity)
    {
        recordBreadcrumb(activity, "onPause " + activity.getClass().getName());
    }

    public static void recordBreadcrumb(Context context, String crumb)
    {
        try {
            FirebaseCrashlytics.getInstance().log(crumb);
        } catch (Exception e1) {
        }
    }


}
