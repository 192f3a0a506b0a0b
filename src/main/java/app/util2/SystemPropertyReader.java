/*
 * Runs the getprop command for a property name and returns the first line it prints, and
 * PropertyHelper wraps this with empty-string handling and a one-time cached flag.
 */
package app.util2;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SystemPropertyReader {

    /**
     * Gives an empty string if exec or reading throws, but readLine yields null when the command
     * prints nothing, so callers must handle null.
     */
    private static synchronized String getProp(String prop) {
        Process process = null;
        String value = "";
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + prop);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            value = bufferedReader.readLine();
        } catch (Throwable t) {

        } finally {
            AppInfo.closeQuietly(bufferedReader);
        }
        return value;
    }


    public static class PropertyHelper {
        private static Boolean cachedFlag;

        public static synchronized String getSystemProperty() {
            String value = SystemPropertyReader.getProp("");
            // Turns both null and empty output into an empty string.
            return TextUtils.isEmpty(value) ? "" : value;
        }

        /**
         * The flag is computed on the first call only and then reused, and synchronization keeps
         * concurrent first calls from computing it twice.
         */
        public static synchronized boolean isEnabled() {
            if (cachedFlag == null) {
                cachedFlag = FlagChecker.isFlagSet("");
            }
            return cachedFlag;
        }

        public static synchronized String getMiuiCode() {
            return getProp("");
        }
    }


}
