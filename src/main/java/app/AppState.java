/*
 * Keeps state shared across the whole process in static fields: the current Activity and its
 * class, one ResultCallback, one ReferrerListener, a shared Gson instance and a set of key
 * strings. Each key constant is produced by StringDecryptor.getDecodedString when the class is
 * first initialized, so it is fixed for the life of the process. Callers set the activity and the
 * callback through the setters and read the public fields directly, and nothing here synchronizes
 * access.
 */
package app;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import callback.ResultCallback;
import crypto.StringDecryptor;

/**
 * Ứng dụng giữ
 */
public class AppState
{
    /**
     * Hoạt động hiện tại
     */
    //TODO: hoạt động hiện tại quá cần , nhưng có thể rò rỉ bộ nhớ
    public static Activity       currentActivity;
    /**
     * Holds a single callback, so setCallback replaces any earlier one rather than adding to it.
     */
    public static ResultCallback callback;
    public static final
    String             FACEBOOK_UID_KEY        = StringDecryptor.getDecodedString(new byte[]{} , "");
    public static final
    String             ADWORDS_REFERRER_KEY    = StringDecryptor.getDecodedString(new byte[]{} , "");
    public static final
    String             LAUNCHER_TYPE_KEY       = StringDecryptor.getDecodedString(new byte[]{} , "");
    public static final
    String             FIREBASE_TOKEN_KEY      = StringDecryptor.getDecodedString(new byte[]{} , "");
    public static final
    String             FIRST_INSTALL_KEY       = StringDecryptor.getDecodedString(new byte[]{} , "");
    public static final
    String             IDFA_KEY                = StringDecryptor.getDecodedString(new byte[]{} , "");
    public static final
    String             EMPTY_KEY               = StringDecryptor.getDecodedString(new byte[]{} , "");
    public static final
    String             KEY_UID                 = StringDecryptor.getDecodedString(new byte[]{} , "");
    public static final
    String             REPORT_ERROR_KEY        = StringDecryptor.getDecodedString(new byte[]{} , "");
    public static final
    String             ADFLY_DAY_TIME_KEY      = StringDecryptor.getDecodedString(new byte[]{} , "");
    public static final
    String             ADFLY_VIDEO_COUNT_KEY   = StringDecryptor.getDecodedString(new byte[]{} , "");
    /**
     * setCurrentActivity assigns this together with currentActivity, so the two match when both
     * are set through that method.
     */
    public static       Class activityClass;
    /**
     * A single Gson built with the default GsonBuilder settings, reused by any caller that reads
     * this field.
     */
    public static Gson GSON                             = new GsonBuilder().create();
    public static ReferrerListener referrerListener;

    /** Told once when the install referrer has been captured. */
    public interface ReferrerListener
    {
        void onReferrer(String referrer);
    }

    public static void setCurrentActivity( Activity activity)
    {
        currentActivity = activity;
        // The activity must be non-null. getClass() on null throws a NullPointerException after
        // currentActivity has already been set to null, which leaves activityClass holding the
        // previous class.
        activityClass = activity.getClass();
    }
    public static void setCallback(ResultCallback callback)
    {
        AppState.callback = callback;
    }

} // end class
