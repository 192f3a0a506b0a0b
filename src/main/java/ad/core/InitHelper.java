/*
 * Starts the mediation network SDKs present in the app and keeps small shared state about them.
 * initialize and initializeInActivity both call initializeAdapters. That method submits a task
 * which scans the MediationPlatform values, skips any whose helper or SDK class is absent, and
 * submits a further task per platform that calls its helper's initialize method reflectively.
 * Platforms that require consent start only from the Activity path, and the rest only from the
 * Context path. Separately, a string cache over SdkInfo and a map keyed by platform and format
 * answer lookups.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.loader.MediationPlatform;
import app.util2.Reflector;
import app.util2.SdkInfo;
import ads.core2.SdkInitProxy;
import logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InitHelper {
    /**
     * Holds only non-empty values read through SdkInfo, keyed by the lookup key.
     */
    private static final HashMap<String, String> stringCache = new HashMap<>();
    /**
     * Keyed by the platform name joined directly to the format name.
     */
    private static final Map<String, Boolean> initStates = new ConcurrentHashMap<>();
    /**
     * Set to true once any platform with both of its classes present is found; the shown code
     * never sets it back to false.
     */
    private static boolean hasAdapters = false;


    @NonNull
    public static String getString(@NonNull Context context, @NonNull String key) {
        return lookupString(context, "" + key);
    }

    /**
     * An empty key returns empty. A cache hit returns at once. On a miss the value is read from
     * SdkInfo and cached only if non-empty, so a missing value is read again on every call.
     */
    public static String lookupString(@NonNull Context context, @NonNull String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        final HashMap<String, String> stringCache = InitHelper.stringCache;
        String value;
        if (stringCache.containsKey(key)) {
            value = stringCache.get(key);
            return value;
        }

        value = SdkInfo.readValue(context, key);
        if (!TextUtils.isEmpty(value)) {
            stringCache.put(key, value);
        } else {
            value = "";
        }
        return value;
    }


    public static void markInitialized(String platform, AdFormat adFormat) {
        initStates.put(platform + adFormat.getName(), true);
    }

    public static void clearInitialized(String platform, AdFormat adFormat) {
        initStates.remove(platform + adFormat.getName());
    }

    public static boolean isFromGooglePlay() {
        return TextUtils.equals(SdkInitProxy.getFromGpValue(), "true");
    }

    /**
     * A missing entry counts as not initialized, so the boxed result is never null.
     */
    public static Boolean isInitialized(@NonNull String platform, @NonNull AdFormat adFormat) {
        String key = platform + adFormat.getName();
        Boolean val = initStates.get(key);
        return val != null && val;
    }

    private static boolean isClassPresent(String className) {
        return Reflector.classExists(className);
    }

    /**
     * 根据当前环境和配置的聚合平台，完成聚合平台初始化
     */
    public static void initialize(Context context) {
        Logger.info("InitHelper", "#initialize");
        if (SdkInitProxy.isInitDisabled()) {
            return;
        }

        initializeAdapters(context, false);
    }

    public static void initializeInActivity(Activity activity) {
        Logger.info("InitHelper", "#initializeInActivity");
        if (SdkInitProxy.isInitDisabled()) {
            return;
        }

        initializeAdapters(activity, true);
    }

    private static void initializeAdapters(Context context, boolean isFromActivity) {
        TaskExecutor.getInstance().submit(new Task.HandlerTask() {
            @Override
            public void runOnHandler() {
                // Passes whether any adapter was found to SdkInitProxy, then logs the outcome.
                SdkInitProxy.setAdError(hasAdapters);
                Logger.info("InitHelper", "#Initialize finish" +
                        " isFromGp:" + isFromGooglePlay() +
                        ", hasAdapters:" + hasAdapters +
                        ", isFromActivity:" + isFromActivity);
            }

            @Override
            public void execute() {
                super.execute();

                for (MediationPlatform platform : MediationPlatform.values()) {
                    // Both the helper class and the SDK class must be loadable; if either is
                    // missing, the platform is skipped entirely.
                    boolean available = isClassPresent(platform.helperClass) && isClassPresent(platform.sdkClass);
                    if (!available) {
                        continue;
                    }
                    hasAdapters = true;

                    // Each available platform is started on only one of the two paths, chosen by
                    // requiresConsent.
                    if (isFromActivity && platform.requiresConsent) {
                        invokeInitializeMethod(context, platform, isFromActivity);
                    } else if (!isFromActivity && !platform.requiresConsent) {
                        invokeInitializeMethod(context, platform, isFromActivity);
                    }
                }
            }
        });
    }

    /**
     * Runs as a separate task per platform. initialized is set only if the reflective initialize
     * call returns without throwing. The version is fetched in its own try, so it is still
     * recorded when initialization fails. Both kinds of failure are logged, not rethrown.
     */
    private static void invokeInitializeMethod(Context context, MediationPlatform platform, boolean isFromActivity) {
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void execute() {
                try {
                    byte zero = (byte) 0;
                    // The single parameter type is resolved by name from decodeName, and the
                    // context is passed as the argument.
                    Reflector.invokeStaticMethodByName(platform.helperClass, "initialize",
                            new Class<?>[]{Class.forName(decodeName(zero, zero, zero))},
                            new Object[]{context});

                    platform.initialized = true;
                } catch (Throwable e) {
                    Logger.error("InitHelper", e);
                }
                try {
                    platform.sdkVersion = (String) Reflector.invokeStaticMethodByName(
                            platform.helperClass,
                            "getVersion",
                            null,
                            null);
                } catch (Throwable e) {
                    Logger.error("InitHelper", e);
                }
                Logger.debug("InitHelper", "#invokeInitializeMethod" + " " +
                        platform.displayName + " finish" + " [" + platform.sdkVersion + "]" +
                        ", isFromActivity:" + isFromActivity);
            }
        });
    }

    private static final byte[] decodeTable = new byte[]{};

    private static final int DECODE_CONSTANT = 44;

    /**
     * Builds a string of length * 2 + 23 chars (23 when length is 0) from decodeTable; an empty
     * table returns an empty string. The first byte is seed * 2 + 97, and each following byte adds
     * the next table entry minus 8, starting at index 4 - start * 3. new String(out, 0) places
     * each byte in the low 8 bits of a char with a zero high byte.
     */
    private static String decodeName(byte start, short length, int seed) {
        byte[] table = decodeTable;
        if (table.length == 0) return "";
        int size = length * 2 + 23;
        int position = 3 - start * 3;
        int value = seed * 2 + 97;
        byte[] out = new byte[size];
        int k = -1;
        int last = size - 1;
        if (table == null) {
            value = position + value - 8;
        }
        while (true) {
            k++;
            position++;
            out[k] = (byte) value;
            if (k == last) {
                return new String(out, 0);
            }
            value = value + table[position] - 8;
        }
    }
}
