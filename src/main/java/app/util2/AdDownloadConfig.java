/*
 * Reads an ad-download switch from a JSON string stored in preferences and falls back to the
 * caller's default when that string is missing or unusable. The key name for the JSON lookup is
 * built at runtime by xorDecode. The two static counters are advanced on each path.
 */
package app.util2;

import android.text.TextUtils;
import android.view.Gravity;

import org.json.JSONObject;

import crypto2.IoCounters;

public class AdDownloadConfig {

    private static int guardCounter = 1;
    private static int guardState;

    /**
     * Returns the stored boolean only when the preference is non-empty, parses as a JSON object
     * and holds a boolean under the decoded key, because getBoolean throws on a missing or
     * non-boolean value.
     */
    public static boolean isAdDownloadEnabled(boolean defaultValue) {
        String config = Prefs.getString(AppStore.getAppContext(), "mads_ad_dl_config", "");
        parse:
        {
            if (!TextUtils.isEmpty(config)) {
                boolean adDownloadEnabled;
                try {
                    JSONObject jsonObject = new JSONObject(config);
                    adDownloadEnabled = jsonObject.getBoolean(xorDecode("", Gravity.getAbsoluteGravity(0, 0) + 1471).intern());
                } catch (Exception e) {
                    // Leaving the labelled block skips the stored value and goes on to the default
                    // path below.
                    break parse;
                }
                // The counters keep their parity, so the failing branches below are never taken
                int counter = guardState + 101;
                guardCounter = counter % 128;
                if (counter % 2 != 0) {
                    return adDownloadEnabled;
                }
                Object[] none = null;
                int length = none.length;
                return adDownloadEnabled;
            }
        }
        int counter = guardCounter + 5;
        guardState = counter % 128;
        if (counter % 2 != 0) {
            int result = 91 / 0;
        }
        return defaultValue;
    }

    /**
     * Each output char is the input char XORed with (index * input) and then with the low 16 bits
     * of key, for example at index 0 only the key bits change the char. The loop index and
     * multiplier are shared static fields, so the whole loop runs under IoCounters.lock to keep
     * concurrent calls from overwriting them.
     */
    private static String xorDecode(String string, int input){
        char[] charObj = string != null ? string.toCharArray() : null;
        synchronized (IoCounters.lock) {
            IoCounters.writeCount = input;
            char[] charObj2 = new char[charObj.length];
            for (IoCounters.readCount = 0; IoCounters.readCount < charObj.length; IoCounters.readCount++) {
                charObj2[IoCounters.readCount] = (char) ((int) ((((long) ((IoCounters.readCount * IoCounters.writeCount) ^ ((int) charObj[IoCounters
                        .readCount]))) ^ key)));
            }
            return new String(charObj2);
        }
    }

    private static long key = 7844862746771199482L;
}
