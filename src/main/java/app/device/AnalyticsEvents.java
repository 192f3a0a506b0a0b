/*
 * Declares analytics event names for launcher pages, resume, push notifications and ad activity,
 * plus launcher-step and OS-architecture names. Each value comes from
 * StringDecryptor.getDecodedString once, during class initialization, so the whole set is ready
 * the first time any member is read. Most are final constants, but the last three are mutable
 * static fields that other code can overwrite while the app runs.
 */
package app.device;

import crypto.StringDecryptor;

/**
 * Tên sự kiện thống kê
 */
public class AnalyticsEvents
{
    public static final String INIT_LAUNCHER_PAGE       = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String NEW_USER_INIT_LAUNCHER_PAGE     = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String LAUNCHER_TIME = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String NEW_USER_LAUNCHER_TIME = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String RESUME_PAGE = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String NEW_USER_ON_RESUME = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String PUSH_CLICK = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String PUSH_RECEIVER = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String EMPTY = StringDecryptor.getDecodedString(new byte[]{}, "");

    /**
     * Each ad format follows the same pattern of request, impression and click events, and video
     * adds a rewarded event.
     */
    public static final String VIDEO_SDK_REQUEST = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String VIDEO_SDK_IMPRESSION = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String VIDEO_SDK_REWARDED = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String VIDEO_SDK_CLICK = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String INTERSTITIAL_SDK_REQUEST = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String INTERSTITIAL_SDK_IMPRESSION = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String INTERSTITIAL_SDK_CLICK = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String BANNER_SDK_REQUEST = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String BANNER_SDK_IMPRESSION = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String BANNER_SDK_CLICK = StringDecryptor.getDecodedString(new byte[]{}, "");

    public static final String OS_ARCH = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String USER_LAUNCHER_STEP = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String USER_LAUNCHER_APP_START = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static final String USER_LAUNCHER_APP_GAME_START = StringDecryptor.getDecodedString(new byte[]{}, "");
    /**
     * These three fields are not final, so they act as shared mutable state that starts from a
     * decoded default. Any write is visible to every reader of the class and is not synchronized.
     */
    public static String launcherEventName = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static String launcherEventValue = StringDecryptor.getDecodedString(new byte[]{}, "");
    public static String osArchName = StringDecryptor.getDecodedString(new byte[]{}, "");

}//End class
