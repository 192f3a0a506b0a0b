package adsdk;

import decoder.StringDecoder;

public class UserInfo {
    public static String getUid() {
        return AppHelper.getString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static long getLastReportTime() {
        return AppHelper.getLong(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), -1);
    }

    public static String getSessionId() {
        return AppHelper.getString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}
