/*
 * Gates log output on a switch string that must equal "1". isLoggable also requires Logger to be
 * enabled, while log checks only the switch.
 */
package ads.control;

import android.text.TextUtils;

import logging.Logger;

public class AdLogger {
    private static String logSwitch;

    public static boolean isLoggable() {
        return TextUtils.equals(logSwitch, "1") && Logger.isEnabled();
    }

    public static void log(String tag, String msg) {
        if (TextUtils.equals(logSwitch, "1")) Logger.log(tag, msg);
    }

    public static void setLogSwitch(String logSwitch) {
        AdLogger.logSwitch = logSwitch;
    }
}
