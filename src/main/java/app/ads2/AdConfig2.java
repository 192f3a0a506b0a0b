/*
 * Reads ad settings from JSON strings kept in Prefs under fixed keys. Each getter parses the
 * stored string again on every call and falls back to a default when the string is empty, lacks
 * the field or fails to parse. The apk-operate key holds both the start type and an enable flag,
 * and the market-jump key holds a mode string that three predicates compare against. The static
 * initializer fills skipPackages once at class load. It must set the decode fields first, because
 * the key used by loadSkipPackages comes from decodeString, which reads them under the
 * FlushSettings lock.
 */
package app.ads2;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.AppStore;
import app.util2.Prefs;

import crypto2.FlushSettings;

import qg.Logger;

/**
 * Ad related config values stored as JSON.
 */
public class AdConfig2 {

    private static final String KEY_MARKET_JUMP_CONFIG = "market_jump_config";

    private static final String KEY_START_TYPE = "start_type";

    private static final String KEY_APK_OPERATE_CONFIG = "ad_apk_operate_config";

    private static final String KEY_ADS_SHOWN_STATS_CONFIG = "ads_shown_stats_config";

    /**
     * Built once in the static initializer from two fixed entries followed by the packages parsed
     * from Prefs. Only the parsed part is a set, so an entry found in both sources appears twice.
     */
    public static List<String> skipPackages;

    /**
     * Subtracted from every table value that decodeString looks up.
     */
    private static int decodeKey;
    /**
     * Checked first by decodeString; while true, the byte path is taken and the other inputs are
     * ignored.
     */
    private static boolean decodeFromBytes;
    /**
     * Checked only when decodeFromBytes is false; when both flags are false, decodeString reads
     * the int array instead.
     */
    private static boolean decodeFromChars;
    private static char[] decodeTable;

    /**
     * @describe: get startType
     */
    public static int getStartType() {
        // Shares the apk-operate pref with isApkOperateEnabled. A stored {"start_type":5} returns
        // 5, while {}, an empty pref or unparseable text returns 2.
        try {
            String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), KEY_APK_OPERATE_CONFIG);
            boolean isTrue = !TextUtils.isEmpty(config);
            if (isTrue) {
                JSONObject object = new JSONObject(config);
                return object.optInt(KEY_START_TYPE, 2);
            }
        } catch (Exception e) {
            // ignore
        }
        return 2;
    }

    /**
     * @describe: whether the market jump mode is "3"
     */
    public static boolean isMarketJumpMode3() {
        return TextUtils.equals(getMarketJumpMode(), "3");
    }

    /**
     * @describe: whether the market jump mode is "2"
     */
    public static boolean isMarketJumpMode2() {
        return TextUtils.equals(getMarketJumpMode(), "2");
    }

    /**
     * @describe: whether the market jump mode is "1"
     */
    public static boolean isMarketJumpOn() {
        // Mode "1" counts as on, and "2" and "3" are tested by the two methods above. The default
        // is "0", so none of the three predicates is true without config.
        return TextUtils.equals(getMarketJumpMode(), "1");
    }

    /**
     * @describe: whether apk operate is enabled
     */
    public static boolean isApkOperateEnabled() {
        // Defaults to enabled: an empty pref, a missing "enable" field or malformed JSON all yield
        // true, so only an explicit false turns this off.
        boolean defaultValue = true;

        try {
            String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), KEY_APK_OPERATE_CONFIG);
            boolean isTrue = !TextUtils.isEmpty(config) ? true : false;
            if (isTrue) {
                JSONObject object = new JSONObject(config);
                return object.optBoolean("enable", defaultValue);
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Follows the same rules as isApkOperateEnabled but reads its own pref, so the two flags
     * change independently.
     */
    public static boolean isShownStatsEnabled() {
        boolean defaultValue = true;

        try {
            String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), KEY_ADS_SHOWN_STATS_CONFIG);
            boolean isTrue = !TextUtils.isEmpty(config) ? true : false;
            if (isTrue) {
                JSONObject object = new JSONObject(config);
                return object.optBoolean("enable", defaultValue);
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * @describe : get the market jump mode from config, "0" by default
     */
    public static String getMarketJumpMode() {
        // Returned unchanged when the pref is empty or parsing throws. Unlike the other getters,
        // this one logs the failure message.
        String mode = "0";

        try {
            String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), KEY_MARKET_JUMP_CONFIG);
            if (TextUtils.isEmpty(config)) {
                return mode;
            }

            JSONObject jsonObject = new JSONObject(config);
            mode = jsonObject.optString("mode", "0");
            return mode;
        } catch (Exception e) {
            Logger.log("Config.AZOpen", "#getMarketJumpMode" + e.getMessage());
        }

        return mode;
    }

    /**
     * @return package set
     * @describe: parse config json to a string set
     */
    private static HashSet<String> loadSkipPackages() {
        // A set, so a package listed twice in the config is kept once.
        HashSet<String> arrayList = new HashSet<String>();

        try {
            // The pref key is produced at runtime by decodeString, which needs initDecodeTables to
            // have run; the static initializer guarantees that order.
            String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), decodeString(127 - Color.red(0),null,null,"").intern());
            boolean flagSkipPackages = !TextUtils.isEmpty(config);
            if (flagSkipPackages) {
                JSONObject jsonObject = new JSONObject(config);
                // Only an array stored under the expected field is read; a missing field or a
                // non-array value leaves the set empty.
                if (jsonObject.has("")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("");
                    boolean flags = jsonArray != null;
                    if (flags) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString can throw partway through the array; the catch below then
                            // returns the entries added before the failure.
                            arrayList.add(jsonArray.getString(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // keep what was parsed so far
        }

        return arrayList;
    }

    /**
     * Must run before any decodeString call. With decodeFromBytes set here, only the byte path of
     * decodeString is used.
     */
    static void initDecodeTables() {
        decodeKey = 225;
        decodeFromBytes = true;
        decodeFromChars = true;
        decodeTable = new char[]{};
    }

    /**
     * Builds a string of the same length as the chosen input by walking the input from its last
     * element to its first. Each element is shifted by index (added for bytes, subtracted for
     * chars and ints) and used as a position in decodeTable. That table value minus decodeKey
     * becomes the next output char, so input element k of an n-long input lands at output position
     * n-1-k. A position outside the table throws, and the throwable is rethrown unchanged.
     */
    private static String decodeString(int index, String s, int[] ints, String s1){
        try {
            byte[] bytes = null;
            if (s1 != null) {
                // ISO-8859-1 maps each char to exactly one byte, so bytes has the string's length.
                // Java bytes are signed, so values above 127 turn negative before index is added.
                bytes = s1.getBytes("ISO-8859-1");
            }

            char[] chars = null;
            if (s != null) {
                chars = s.toCharArray();
            }

            // The loop counter and length live in static FlushSettings fields. Concurrent callers
            // must hold this shared lock, or they would overwrite each other's counter.
            synchronized (FlushSettings.lock) {
                char[] table = decodeTable;
                int key = decodeKey;
                char[] result;
                if (decodeFromBytes) {
                    FlushSettings.shift = bytes.length;
                    result = new char[FlushSettings.shift];
                    for (FlushSettings.flushCount = 0; FlushSettings.flushCount < FlushSettings.shift; ++FlushSettings.flushCount) {
                        result[FlushSettings.flushCount] = (char) (table[bytes[FlushSettings.shift - 1 - FlushSettings.flushCount] + index] - key);
                    }

                    return new String(result);
                } else if (decodeFromChars) {
                    FlushSettings.shift = chars.length;
                    result = new char[FlushSettings.shift];
                    for (FlushSettings.flushCount = 0; FlushSettings.flushCount < FlushSettings.shift; ++FlushSettings.flushCount) {
                        result[FlushSettings.flushCount] = (char) (table[chars[FlushSettings.shift - 1 - FlushSettings.flushCount] - index] - key);
                    }

                    return new String(result);
                } else {
                    FlushSettings.shift = ints.length;
                    result = new char[FlushSettings.shift];
                    for (FlushSettings.flushCount = 0; FlushSettings.flushCount < FlushSettings.shift; ++FlushSettings.flushCount) {
                        result[FlushSettings.flushCount] = (char) (table[ints[FlushSettings.shift - 1 - FlushSettings.flushCount] - index] - key);
                    }

                    return new String(result);
                }
            }
        } catch (Throwable throwable) {
            // rethrow never returns normally; the throw keyword here only lets the method compile
            // without a return after the catch.
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates without being wrapped or declared.
        throw (T) thrown;
    }

    static {
        // Decode fields are set before loadSkipPackages runs, since the key it reads depends on
        // them.
        initDecodeTables();
        skipPackages = new ArrayList<>();
        skipPackages.add("com.ss.android.ugc.trill");
        skipPackages.add("");
        skipPackages.addAll(loadSkipPackages());
    }
}
