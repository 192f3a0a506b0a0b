/*
 * Reads ad settings from two JSON strings kept in preferences, mads_config and full_ad_config, and
 * returns typed values with a fixed fallback for each. Every public getter fetches its string
 * through Prefs.getStringOrEmpty with the app context and treats an empty string as absent. It
 * then parses a fresh JSONObject and reads one key with optInt, optBoolean or optJSONArray, so
 * nothing is cached and each call parses again. Two static counters, with no synchronization, are
 * moved forward mod 128 as the getters run, and their parity picks branches, including the
 * fallback of some boolean getters. decode builds a string from a character array under a shared
 * lock and supplies the key and log prefix that getDecodedIntConfig uses.
 */
package app.config3;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.AppStore;
import app.util2.Prefs;

import qg.Logger;

import crypto2.DecodeState;

public class MadsConfig {
    // Counters that drive the opaque branch conditions below.
    private static int stepCounter = 1;
    // Offset subtracted from every character while decoding.
    private static int charShift = 148;
    /**
     * Starts at 0. Each getter sets one counter to the other plus a constant, reduced mod 128, so
     * both stay within 0 to 127. These are plain static stores, so concurrent calls can interleave
     * them.
     */
    private static int stepResult;

    // Decodes an obfuscated string: shifts each character, rotates the array and optionally reverses it.
    private static String decode(int length, int rotation, int delta, boolean reverse, String encoded) {
        // The encoded strings were emptied from this copy: an empty input gives the empty string.
        if ("".equals(encoded)) return "";
        // A null encoded leaves chars null here, and with length above zero the loop below then
        // throws NullPointerException.
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // DecodeState.index, current and rotation are static fields shared by every caller, so the
        // whole transform holds DecodeState.lock to keep concurrent calls from overwriting each
        // other's loop index.
        synchronized (DecodeState.lock) {
            char[] shifted = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                DecodeState.current = chars[DecodeState.index];
                // Char arithmetic wraps modulo 65536. A character of value 200 with delta 254
                // becomes 454 here and 306 after charShift is subtracted, so the two steps
                // together add delta minus 148.
                shifted[DecodeState.index] = (char) (DecodeState.current + delta);
                shifted[DecodeState.index] -= charShift;
                DecodeState.index++;
            }
            if (rotation > 0) {
                DecodeState.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(shifted, 0, copy, 0, length);
                // This is a left rotation: the first rotation characters move to the end and the
                // rest move to the front, so abcde with rotation 2 becomes cdeab. The copy is
                // needed because source and target would otherwise overlap.
                System.arraycopy(copy, 0, shifted, length - DecodeState.rotation, DecodeState.rotation);
                System.arraycopy(copy, DecodeState.rotation, shifted, 0, length - DecodeState.rotation);
            }
            char[] result;
            // Reversal runs after rotation, so abcde rotated by 2 and then reversed gives baedc.
            if (reverse) {
                result = new char[length];
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    result[DecodeState.index] = shifted[length - DecodeState.index - 1];
                    DecodeState.index++;
                }
            } else {
                result = shifted;
            }
            decoded = new String(result);
        }
        return decoded;
    }

    /**
     * Returns track_connect_timeout from mads_config, or 30000 when the string is empty, the key
     * is absent or parsing fails. A missing key and a parse error both leave through useDefault
     * and reach the counter check at the end. An empty string returns at once without touching
     * either counter.
     */
    public static int getTrackConnectTimeout() {
        useDefault: {
            failed: {
                JSONObject json;
                Exception error;
                try {
                    String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                    if ((TextUtils.isEmpty(config) ? 0 : 1) == 0) {
                        return 30000;
                    }
                    json = new JSONObject(config);
                    if ((json.has("track_connect_timeout") ? 1 : 0) != 1) {
                        break useDefault;
                    }
                } catch (Exception e) {
                    error = e;
                    break failed;
                }
                int step = stepCounter + 111;
                stepResult = step % 128;
                int parity = step % 2;
                try {
                    return json.optInt("track_connect_timeout", 30000);
                } catch (Exception e) {
                    error = e;
                }
            }
        }
        // With stepCounter at its initial 1 the sum is 112, which is even, so the fallback 30000
        // is returned. The result of this tail depends on what earlier getters left in
        // stepCounter.
        int step = stepCounter + 111;
        stepResult = step % 128;
        if ((step % 2 != 0 ? 38 : 0) != 38) {
            return 30000;
        }
        try {
            int trap = 23 / 0;
            return 30000;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reads skip_point from full_ad_config rather than mads_config, with -1 when the string is
     * empty, the key is absent or the JSON is malformed. The counter is written before the lookup,
     * so even the early returns update stepCounter.
     */
    public static int getSkipPoint() {
        int step = stepResult + 103;
        stepCounter = step % 128;
        int parity = step % 2;
        int skipPoint = -1;
        try {
            String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "full_ad_config");
            if ((TextUtils.isEmpty(config) ? 9 : 56) == 56) {
                skipPoint = new JSONObject(config).optInt("skip_point", -1);
                return skipPoint;
            }
        } catch (Exception e) {
            return skipPoint;
        }
        // Reached only for an empty string. With stepResult at 0 the sum is 75, which is odd, so
        // -1 is returned.
        int nextStep = stepResult + 75;
        stepCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 33 : 79) != 33) {
            return -1;
        }
        try {
            ((MadsConfig) null).baseHashCode();
            return -1;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns ping_retry_count from mads_config, with 2 as the fallback for an empty string, a
     * missing key or malformed JSON. optInt also falls back to 2 when the stored value cannot be
     * coerced to a number.
     */
    public static int getPingRetryCount() {
        int step = stepResult + 101;
        stepCounter = step % 128;
        int parity = step % 2;
        String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
        if ((TextUtils.isEmpty(config) ? 1 : 0) != 0) {
            int nextStep = stepCounter + 71;
            stepResult = nextStep % 128;
            int nextParity = nextStep % 2;
            return 2;
        }
        try {
            return new JSONObject(config).optInt("ping_retry_count", 2);
        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * Returns jump_market_delay from mads_config, with 3000 as the fallback. An empty string and a
     * parse failure both leave useDefault and share the counter tail.
     */
    public static int getJumpMarketDelay() {
        useDefault: {
            int delay;
            try {
                String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                if (TextUtils.isEmpty(config)) {
                    break useDefault;
                }
                delay = new JSONObject(config).optInt("jump_market_delay", 3000);
            } catch (Exception e) {
                break useDefault;
            }
            int step = stepCounter + 5;
            stepResult = step % 128;
            int parity = step % 2;
            return delay;
        }
        // With stepCounter at 1 the sum is 48, which is even, so it gives 61 and the plain return
        // of 3000.
        int step = stepCounter + 47;
        stepResult = step % 128;
        if ((step % 2 != 0 ? 86 : 61) != 86) {
            return 3000;
        }
        try {
            int trap = ((Object[]) null).length;
            return 3000;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reads ping_retryOnConnectionFailure, but the fallback for an empty string, a missing key or
     * a parse failure depends on the parity of stepResult + 73: even gives false and odd gives
     * true. With stepResult at its initial 0 the sum is 73, so the fallback is true until other
     * getters change the counter.
     */
    public static boolean shouldRetryOnConnectionFailure() {
        int step = stepResult + 73;
        stepCounter = step % 128;
        // 79 marks the even case and 50 the odd case; only the comparison with 50 below reads it.
        int branch = step % 2 == 0 ? 79 : 50;
        boolean defaultValue = false;
        String config;
        parse: {
            if (branch != 50) {
                config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                // On the even path a non-empty string jumps to parsing with defaultValue still
                // false.
                if ((TextUtils.isEmpty(config) ? 0 : 1) == 1) {
                    break parse;
                }
            } else {
                config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                // On the odd path defaultValue becomes true whether or not the string is empty, so
                // it serves both as the parsing fallback and as the early return.
                if (!TextUtils.isEmpty(config)) {
                    defaultValue = true;
                    break parse;
                }
                defaultValue = true;
            }
            // Reached only with an empty string. Both writes go to stepCounter, so only the
            // second, stepResult + 101, remains.
            int nextStep = stepResult + 105;
            stepCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            int lastStep = stepResult + 101;
            stepCounter = lastStep % 128;
            int lastParity = lastStep % 2;
            return defaultValue;
        }
        try {
            // optBoolean also accepts the strings true and false in any letter case, and returns
            // defaultValue for any other value.
            return new JSONObject(config).optBoolean("ping_retryOnConnectionFailure", defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Builds host and key pairs from the cpi_param_keys array in mads_config, in array order and
     * keeping duplicates. A missing array or an empty string gives an empty list and a failure
     * gives a possibly partial one; the method never returns null.
     */
    public static List<Pair<String, String>> getCpiParamKeys() {
        List<Pair<String, String>> list = new ArrayList<>();
        noConfig: {
            try {
                String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                boolean empty = TextUtils.isEmpty(config);
                int i = 0;
                if ((empty ? 0 : 1) == 0) {
                    break noConfig;
                }
                JSONArray array = new JSONObject(config).optJSONArray("cpi_param_keys");
                if (array != null) {
                    // getJSONObject throws for an element that is not an object, and the catch
                    // below handles it. Pairs added before that element stay in the returned list,
                    // so a three-element array whose second element is a number yields one pair.
                    for (; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        // optString substitutes a default instead of failing when host or key is
                        // missing, so every object element yields a pair.
                        String host = item.optString("host");
                        String key = item.optString("key");
                        list.add(new Pair<>(host, key));
                    }
                    return list;
                }
            } catch (Exception e) {
                Logger.log("MadsConfig", "#getCPIParamKeyArray " + e.getMessage());
                return list;
            }
            // Reached when the config parses but has no cpi_param_keys array, so the list is still
            // empty here.
            int step = stepResult + 7;
            stepCounter = step % 128;
            int parity = step % 2;
            return list;
        }
        // Reached only for an empty string. With stepResult at 0 the sum is 85, which is odd, so
        // it gives 53 and the empty list is returned.
        int step = stepResult + 85;
        stepCounter = step % 128;
        if ((step % 2 == 0 ? 35 : 53) != 35) {
            return list;
        }
        try {
            int trap = ((Object[]) null).length;
            return list;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns track_read_timeout from mads_config, or 30000 for an empty string, an absent key or
     * malformed JSON. Unlike getTrackConnectTimeout, a missing key or a parse failure returns
     * directly, and only the empty-string case reaches the counter check at the end.
     */
    public static int getTrackReadTimeout() {
        int zero;
        noConfig: {
            JSONObject json;
            Exception error;
            try {
                String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                boolean empty = TextUtils.isEmpty(config);
                zero = 0;
                if ((empty ? 0 : 1) == 0) {
                    break noConfig;
                }
                json = new JSONObject(config);
                // zero holds 0 here, so the expression is true exactly when the key is absent.
                if ((!json.has("track_read_timeout") ? 1 : zero) != 0) {
                    return 30000;
                }
            } catch (Exception e) {
                error = e;
                return 30000;
            }
            int step = stepCounter + 41;
            stepResult = step % 128;
            int parity = step % 2;
            try {
                return json.optInt("track_read_timeout", 30000);
            } catch (Exception e) {
                error = e;
            }
            return 30000;
        }
        // With stepCounter at 1 the sum is 64, which is even, so the test yields 1 and control
        // falls through to return 30000.
        int step = stepCounter + 63;
        stepResult = step % 128;
        if ((step % 2 == 0 ? 1 : zero) != 1) {
            try {
                int trap = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return 30000;
    }

    /**
     * Reads rewarded_time from full_ad_config, with -1 as the fallback for an empty string, a
     * missing key or a parse error. rewardedTime is assigned only when the JSON parses, so a parse
     * failure returns its initial -1.
     */
    public static int getRewardedTime() {
        int rewardedTime = -1;
        int zero;
        noConfig: {
            try {
                String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "full_ad_config");
                boolean empty = TextUtils.isEmpty(config);
                zero = 0;
                if (empty) {
                    break noConfig;
                }
                rewardedTime = new JSONObject(config).optInt("rewarded_time", -1);
            } catch (Exception e) {
                return rewardedTime;
            }
            // The counter check runs only after a successful parse. With stepResult at 0 the sum
            // is 11, which is odd, so it takes the direct return.
            int step = stepResult + 11;
            stepCounter = step % 128;
            if ((step % 2 != 0 ? 1 : zero) != 1) {
                try {
                    ((MadsConfig) null).baseHashCode();
                    return rewardedTime;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return rewardedTime;
        }
        // Reached for an empty string. With stepCounter at 1 the sum is 72, which is even, so -1
        // is returned.
        int step = stepCounter + 71;
        stepResult = step % 128;
        if ((step % 2 != 0 ? 1 : zero) != 1) {
            return -1;
        }
        try {
            int trap = ((Object[]) null).length;
            return -1;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reads app_dns_switch from mads_config. The fallback depends on the parity of stepCounter +
     * 115, false for even and true for odd, and it is also returned for an empty string or
     * malformed JSON. With stepCounter at 1 the sum is 116, so the fallback is false.
     */
    public static boolean isAppDnsSwitchOn() {
        int step = stepCounter + 115;
        stepResult = step % 128;
        boolean enabled;
        String config;
        // 37 marks the odd case. Both branches read the same preference and differ only in the
        // starting value of enabled.
        if ((step % 2 != 0 ? 37 : 8) != 37) {
            enabled = false;
            config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
            if (TextUtils.isEmpty(config)) {
                return enabled;
            }
        } else {
            enabled = true;
            config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
            if (TextUtils.isEmpty(config)) {
                return enabled;
            }
        }
        try {
            enabled = new JSONObject(config).optBoolean("app_dns_switch", enabled);
        } catch (Exception e) {
            return enabled;
        }
        // stepResult was just set from stepCounter + 115, and % 128 keeps parity. So, absent
        // concurrent calls, nextStep is odd exactly when stepCounter is odd. Starting from 1 the
        // values are 116 and 135, and 135 takes the direct return.
        int nextStep = stepResult + 19;
        stepCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 7 : 40) != 40) {
            try {
                int trap = ((Object[]) null).length;
                return enabled;
            } catch (Throwable e) {
                throw e;
            }
        }
        return enabled;
    }

    /**
     * Returns http_redirect from mads_config, or false when the string is empty, the key is
     * missing or the JSON is malformed. The counters move forward but never affect the result.
     */
    public static boolean isHttpRedirect() {
        int step = stepCounter + 77;
        stepResult = step % 128;
        int parity = step % 2;
        boolean redirect = false;
        try {
            String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
            if (TextUtils.isEmpty(config)) {
                return redirect;
            }
            redirect = new JSONObject(config).optBoolean("http_redirect", false);
        } catch (Exception e) {
            return redirect;
        }
        int nextStep = stepResult + 5;
        stepCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return redirect;
    }

    /**
     * Reads an integer from mads_config under a key that decode builds on each call, with 30000 as
     * the fallback for an empty string, a missing key or a parse error. Parse errors are logged
     * with a prefix that decode also builds.
     */
    public static int getDecodedIntConfig() {
        int step = stepResult + 57;
        stepCounter = step % 128;
        int parity = step % 2;
        String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
        if ((TextUtils.isEmpty(config) ? 70 : 73) != 70) {
            int value;
            try {
                // The decode arguments are recomputed from framework calls each time, so the key
                // is rebuilt on every invocation rather than stored.
                value = new JSONObject(config)
                        .optInt(decode(22 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        5 - TextUtils.indexOf("", '0'), ExpandableListView.getPackedPositionType(0L) + 254, false,
                        "")
                        .intern(), 30000);
            } catch (Exception e) {
                // The log prefix is decoded inside the catch, so this second decode runs only when
                // reading the config fails.
                Logger.log("MadsConfig",
                        decode(AndroidCharacter.getMirror('0') - 22, 3 - TextUtils.indexOf("", ""),
                        245 - TextUtils.indexOf("", '0', 0, 0), false,
                        "")
                        .intern() + e.getMessage());
                return 30000;
            }
            // With stepResult at 0 the line above sets stepCounter to 57, so nextStep is 160. That
            // is even, which gives 10 and the direct return of value.
            int nextStep = stepCounter + 103;
            stepResult = nextStep % 128;
            if ((nextStep % 2 != 0 ? 31 : 10) != 10) {
                try {
                    int trap = ((Object[]) null).length;
                    return value;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return value;
        }
        return 30000;
    }

    /**
     * Reads check_landingpage from mads_config. An empty string or a missing key gives true, but
     * malformed JSON is logged and gives false.
     */
    public static boolean isCheckLandingPage() {
        int step = stepCounter + 113;
        stepResult = step % 128;
        int parity = step % 2;
        noConfig: {
            int one;
            boolean check;
            try {
                String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                boolean empty = TextUtils.isEmpty(config);
                one = 1;
                if ((empty ? 1 : 0) != 0) {
                    break noConfig;
                }
                check = new JSONObject(config).optBoolean("check_landingpage", true);
            } catch (Exception e) {
                Logger.log("MadsConfig", "#checkLandingPageHasReady " + e.getMessage());
                return false;
            }
            // stepCounter is never written in this method, so from 1 the sum is 16. That is even,
            // which gives 0 and the direct return of check.
            int nextStep = stepCounter + 15;
            stepResult = nextStep % 128;
            if ((nextStep % 2 == 0 ? 0 : one) != 0) {
                try {
                    int trap = 20 / 0;
                    return check;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return check;
        }
        // An empty string ends here with true, whatever the counter's parity.
        int nextStep = stepCounter + 13;
        stepResult = nextStep % 128;
        if (nextStep % 2 != 0) {}
        return true;
    }

    /**
     * Returns ping_handle_market from mads_config, or false for an empty string, a missing key or
     * malformed JSON.
     */
    public static boolean isPingHandleMarket() {
        int step = stepCounter + 65;
        stepResult = step % 128;
        int parity = step % 2;
        String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
        boolean empty = TextUtils.isEmpty(config);
        int zero = 0;
        if ((empty ? 1 : 0) != 1) {
            boolean handle;
            try {
                handle = new JSONObject(config).optBoolean("ping_handle_market", false);
            } catch (Exception e) {
                return false;
            }
            // With stepCounter at 1 the sum is 124, which is even, so 0 is compared with 1 and
            // handle is returned directly.
            int nextStep = stepCounter + 123;
            stepResult = nextStep % 128;
            if ((nextStep % 2 != 0 ? 1 : zero) != 1) {
                return handle;
            }
            try {
                ((MadsConfig) null).baseHashCode();
                return handle;
            } catch (Throwable e) {
                throw e;
            }
        }
        return false;
    }

    /**
     * Reads close_point from full_ad_config, with 0 as the fallback. An empty string breaks out of
     * noConfig to a counter check, while a parse failure returns 0 directly.
     */
    public static int getClosePoint() {
        int step = stepCounter + 117;
        stepResult = step % 128;
        int parity = step % 2;
        noConfig: {
            int closePoint;
            try {
                String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "full_ad_config");
                // 56 stands for empty and 86 for non-empty; only 86 goes on to parsing.
                if ((TextUtils.isEmpty(config) ? 56 : 86) != 86) {
                    break noConfig;
                }
                closePoint = new JSONObject(config).optInt("close_point", 0);
            } catch (Exception e) {
                return 0;
            }
            // stepCounter is not written above, so from 1 the sum is 104. That is even, which
            // yields 60 and the direct return of closePoint.
            int nextStep = stepCounter + 103;
            stepResult = nextStep % 128;
            if ((nextStep % 2 != 0 ? 20 : 60) != 20) {
                return closePoint;
            }
            try {
                int trap = ((Object[]) null).length;
                return closePoint;
            } catch (Throwable e) {
                throw e;
            }
        }
        // Reached for an empty string. stepResult was set above to (stepCounter + 117) % 128,
        // which is 118 when stepCounter is 1, so the sum is 227. That is odd, so 0 is returned.
        int nextStep = stepResult + 109;
        stepCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            try {
                int trap = 20 / 0;
                return 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return 0;
    }

    /**
     * Reads check_video from mads_config. It returns true for an empty string or a missing key,
     * and false after logging when parsing fails. The parity of stepResult + 101 picks one of two
     * reading paths; from stepResult 0 the sum is 101, which is odd and takes the direct path at
     * the top of the try.
     */
    public static boolean isCheckVideoReady() {
        int step = stepResult + 101;
        stepCounter = step % 128;
        int parity = step % 2;
        Exception error;
        failed: {
            String config;
            parse: {
                useDefault: {
                    boolean empty;
                    try {
                        // The odd path jumps to parse for a non-empty string, or to useDefault for
                        // an empty one, which then returns true.
                        if (parity != 0) {
                            config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                            if ((TextUtils.isEmpty(config) ? 68 : 49) != 49) {
                                break useDefault;
                            }
                            break parse;
                        }
                        config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                        empty = TextUtils.isEmpty(config);
                    } catch (Exception e) {
                        error = e;
                        break failed;
                    }
                    int branch;
                    try {
                        try {
                            ((MadsConfig) null).baseHashCode();
                            branch = empty ? 74 : 47;
                        } catch (Exception e) {
                            error = e;
                            break failed;
                        }
                    } catch (Throwable e) {
                        throw e;
                    }
                    // 47 means non-empty and leads to parsing; 74 falls out of useDefault and
                    // returns true.
                    if (branch == 47) {
                        break parse;
                    }
                }
                int nextStep = stepResult + 35;
                stepCounter = nextStep % 128;
                int nextParity = nextStep % 2;
                return true;
            }
            try {
                return new JSONObject(config).optBoolean("check_video", true);
            } catch (Exception e) {
                error = e;
            }
        }
        // Every failure that reaches the failed label, including a JSON parse error, is logged
        // with its message and reported as false.
        Logger.log("MadsConfig", "#checkVideoHasReady " + error.getMessage());
        return false;
    }

    /**
     * Reads jstag_loadwithbaseurl from mads_config, with true as the fallback. Unlike
     * isCheckVideoReady, a failure is logged and then still ends in true through the tail after
     * useDefault. From stepResult 0 the selector sum is 109, which is odd, so the preference is
     * read directly at the top of the try.
     */
    public static boolean isJsTagLoadWithBaseUrl() {
        int step = stepResult + 109;
        stepCounter = step % 128;
        int parity = step % 2;
        int zero = 0;
        useDefault: {
            Exception error;
            failed: {
                String config;
                parse: {
                    boolean empty;
                    try {
                        if (parity != 0) {
                            config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                            if (!TextUtils.isEmpty(config)) {
                                break parse;
                            }
                            break useDefault;
                        }
                        config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "mads_config");
                        empty = TextUtils.isEmpty(config);
                    } catch (Exception e) {
                        error = e;
                        break failed;
                    }
                    try {
                        try {
                            ((MadsConfig) null).baseHashCode();
                            if (empty) {
                                break useDefault;
                            }
                        } catch (Exception e) {
                            error = e;
                            break failed;
                        }
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                boolean loadWithBaseUrl;
                try {
                    loadWithBaseUrl = new JSONObject(config).optBoolean("jstag_loadwithbaseurl", true);
                } catch (Exception e) {
                    error = e;
                    break failed;
                }
                // stepResult is never written in this method, so from 0 the sum is 83. That is
                // odd, which gives 1 and the direct return of the parsed value.
                int nextStep = stepResult + 83;
                stepCounter = nextStep % 128;
                if ((nextStep % 2 != 0 ? 1 : zero) != 1) {
                    try {
                        ((MadsConfig) null).baseHashCode();
                        return loadWithBaseUrl;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return loadWithBaseUrl;
            }
            // After logging, control falls through to the tail, so failures share the fallback of
            // true.
            Logger.log("MadsConfig", "#isJSTagLoadWithBaseUrl " + error.getMessage());
        }
        // From stepResult 0 the sum is 91, which is odd, so zero's 0 is compared with 1 and true
        // is returned.
        int nextStep = stepResult + 91;
        stepCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : zero) != 1) {
            return true;
        }
        try {
            int trap = ((Object[]) null).length;
            return true;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the identity hash from Object, bypassing any override. It is private, so only this
     * class can call it.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
