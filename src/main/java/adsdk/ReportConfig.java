package adsdk;

import android.text.TextUtils;

import decoder.StringDecoder;

public class ReportConfig {
    public static final String GET_MSGID_PATH = StringDecoder.decode(new byte[]{}, "");
    public static String baseUrl = StringDecoder.decode(new byte[]{}, "");
    public static final String PATH_PREFIX = StringDecoder.decode(new byte[]{}, "");
    public static final int TYPE_EVENT = 1;
    private static String userId = "";
    public static final String USER_MSGID_PATH = StringDecoder.decode(new byte[]{}, "");
    public static final String USER_REPORT_PATH = StringDecoder.decode(new byte[]{}, "");
    public static final String REPORT_EVENTS_PATH = StringDecoder.decode(new byte[]{}, "");

    public static boolean isDefaultUserId() {
        return TextUtils.equals(userId, baseUrl);
    }

    public static void setUserId(String tag) {
        userId = tag;
    }

    public static String getUserId() {
        return userId;
    }
}
