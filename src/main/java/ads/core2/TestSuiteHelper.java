/*
 * Static helpers for a test suite. initConfigMaps builds two maps from MediationPlatform values
 * that record SDK versions by lowercased name, and hasPrimaryKey and getConfigValue read them.
 * loadMediationItem builds an AdInstance, creates a loader by reflection and queues its load on
 * TaskExecutor; if no loader can be made, it reports an error instead. Config strings are kept in
 * Prefs under "common_config" and "layer_config", and getAppKey maps a network name to a manifest
 * meta-data key. The static initializer fills the table decodeText reads before any static method
 * can run.
 */
package ads.core2;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import ad.core.AdError2;
import ad.core.AdFormat;
import ad.core.AdInstance;
import ad.core.AdSize;
import ad.core.Task;
import ad.core.TaskExecutor;

import config.AdSdkInfo;

import log.Logger;

import ad.types.AdCallbacks;
import ad.types.AdLoader;

import org.json.JSONObject;

import app.loader.MediationPlatform;

import app.stats3.AdDisplayHelper;

import app.core.PrefsHelper;
import app.util2.AppStore;
import app.util2.Prefs;

public class TestSuiteHelper {

    /**
     * Byte table read by decodeText; set once by initKeys from the static initializer.
     */
    public static byte[] encodedKey = null;
    public static int keyOffset = 0;
    /**
     * Lowercased platform display name to SDK version, for platforms whose initialized flag is
     * set, plus the core SDK; filled by initConfigMaps.
     */
    public static final Map<String, String> primaryConfig = new HashMap<>();
    /**
     * Versions of platforms that are not initialized but have a non-empty sdkVersion;
     * getConfigValue reads this only when primaryConfig has no non-empty value.
     */
    public static final Map<String, String> fallbackConfig = new HashMap<>();

    static {
        initKeys();
    }

    static void initKeys() {
        byte[] bytes = {108, -79, -77, -20, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7,
                17, 14, -62, 29, 52, 7, 14, -7, 27, 4};
        encodedKey = bytes;
        keyOffset = (int) 31;
    }


    /**
     * Lowercases to match how initConfigMaps stores names; returns false until that method has
     * filled the map, and a null key throws NullPointerException.
     */
    public static boolean hasPrimaryKey(String key) {
        return primaryConfig.containsKey(key.toLowerCase());
    }


    /**
     * The level argument becomes the instance's network id while its level is fixed at 0; a random
     * UUID is the third constructor argument.
     */
    public static void loadMediationItem(Context context, String level, String spotId, String adUnitId, AdFormat adFormat, AdSize adSize, AdCallbacks.AdLoadListener2 adLoadListener2) {
        AdInstance adInstance = new AdInstance(spotId, adUnitId, UUID.randomUUID().toString());
        adInstance.setAdFormat(adFormat);
        adInstance.setAdSize(adSize);
        adInstance.setLevel(0);
        adInstance.setNetworkId(level);

        // The start time is used only by the two debug logs, to show the milliseconds spent before
        // and after queuing.
        long start = System.currentTimeMillis();
        final String fullName = adInstance.getAdUnitId(adFormat);
        final AdLoader mediationLoader = createMediationLoader(context, fullName, adInstance.getSpotId());
        // With no loader, the instance gets status 3, the error is shown, the listener is told if
        // present, and nothing is queued.
        if (mediationLoader == null) {
            Logger.logDebug("TestSuiteInnerHelper", String.format("%s NONSUPPORT, cannot create a correct mediation", adInstance.getDebugTag()));
            adInstance.setStatus(3);
            AdError2 adError = AdError2.UNSUPPORTED_CREATE_TYPE;
            AdDisplayHelper.showError(context, adInstance, adError);
            if (adLoadListener2 != null) {
                adLoadListener2.onInstanceLoadError(adInstance, adError);
            }
            return;
        }

        // The listener is attached before the task is queued so callbacks raised during load reach
        // it; status 1 is set before loading starts.
        mediationLoader.setAdLoadListener(adLoadListener2);
        adInstance.setAdSize(adSize);
        adInstance.setStatus(1);
        Logger.logDebug("TestSuiteInnerHelper", String.format("%s#doLoadItem with %s on [%s]", adInstance.getDebugTag(), fullName, (System.currentTimeMillis() - start)));
        // load runs later on a TaskExecutor thread with priority argument 4; this method returns
        // without waiting.
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void execute() {
                Logger.logDebug("TestSuiteInnerHelper", String.format("%s#doLoadItem(Thread) with %s on [%s]", adInstance.getDebugTag(), fullName, (System.currentTimeMillis() - start)));
                mediationLoader.load(adInstance);
            }
        }, 4);
    }


    /**
     * Lowercases first, so a null name throws; two names return a fixed text without lookup,
     * others choose a meta-data key read through PrefsHelper, and an unknown name keeps the
     * initial name value.
     */
    public static String getAppKey(Context context, String mdName) {
        mdName = mdName.toLowerCase();
        String name = "";
        if (TextUtils.equals(mdName, "facebook") || TextUtils.equals(mdName, "mopub")) {
            return "No need key";
        }

        switch (mdName) {
            case "pangle":
                name = "com.brivatix.key.Pangle";
                break;
            case "applovin":
                name = "applovin.sdk.key";
                break;
            case "admob":
                name = "com.google.android.gms.ads.APPLICATION_ID";
                break;
            case "unityads":
                name = "com.brivatix.key.UnityAds";
                break;
            case "vungle":
                name = "com.brivatix.key.Vungle";
                break;
            case "pubnative":
                name = "com.brivatix.key.PubNative";
                break;
            case "fyber":
                name = "com.brivatix.key.Fyber";
                break;
            case "adcolony":
                name = "com.brivatix.key.AdColony";
                break;
            case "ironsource":
                name = "com.brivatix.key.IronSource";
                break;
            case "mintegral":
            // Two names share one key, as do the two in the next case.
            case "mobvista":
                name = "com.brivatix.key.Mintegral";
                break;
            case "adshonor":
            case "san":
                name = "com.brivatix.APP_KEY";
                break;
        }
        return PrefsHelper.getMetaDataString(context, name);
    }

    // Decodes a string from the encoded byte table
    private static String decodeText(byte index, int length, int key) {
        // With all three arguments 0, as createMediationLoader passes, this is 23 bytes, and table
        // entries 4 through 25, the last one, are read.
        int arrayLength = length * 4 + 23;
        int keyValue = index * 4 + 4;
        byte[] keyData = encodedKey;
        int keyStart = key * 4 + 97;
        byte[] bytes = new byte[arrayLength];
        int position = keyValue;
        int count = 0;
        if (keyData != null) {
            bytes[count++] = (byte) keyStart;
            if (count == arrayLength) {
                // The two-argument String constructor uses 0 as the high byte, so each byte
                // becomes one char.
                return new String(bytes, 0);
            }
            keyValue = keyData[position];
        }
        while (true) {
            keyStart = keyStart + keyValue - 8;
            position++;
            bytes[count++] = (byte) keyStart;
            if (count == arrayLength) {
                return new String(bytes, 0);
            }
            keyValue = keyData[position];
        }
    }


    public static String getCommonConfig() {
        return Prefs.getStringOrEmpty(AppStore.getAppContext(), "common_config");
    }

    /**
     * Returns early once primaryConfig has entries; if nothing was added, a later call rebuilds,
     * overwriting fallbackConfig entries under the same keys.
     */
    public static void initConfigMaps() {
        if (!primaryConfig.isEmpty()) return;
        for (MediationPlatform platform : MediationPlatform.values()) {
            if (platform.initialized) {
                primaryConfig.put(platform.displayName.toLowerCase(), platform.sdkVersion);
            } else if (!TextUtils.isEmpty(platform.sdkVersion)) {
                fallbackConfig.put(platform.displayName.toLowerCase(), platform.sdkVersion);
            }
        }
        if (SdkInitProxy.isInitialized()) {
            // The core SDK is stored under the lowercased key "san".
            primaryConfig.put("SAN".toLowerCase(), AdSdkInfo.getVersion());
        }
    }

    public static String getLayerConfig() {
        return Prefs.getStringOrEmpty(AppStore.getAppContext(), "layer_config");
    }


    public static void setLayerConfig(String str) {
        Prefs.putString(AppStore.getAppContext(), "layer_config", str);
    }


    /**
     * Returns an empty map for empty input or when the JSONObject constructor throws; optString
     * turns non-string values into their string form.
     */
    private static Map<String, String> parseJsonMap(String jsonString) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(jsonString)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.optString(key);
                map.put(key, value);
            }
        } catch (Exception e) {

        }
        return map;
    }


    /**
     * A primary entry wins unless it is null or empty; returns null when neither map has the key.
     */
    public static String getConfigValue(String key) {
        String result = primaryConfig.get(key.toLowerCase());
        if (TextUtils.isEmpty(result)) result = fallbackConfig.get(key.toLowerCase());
        return result;
    }


    /**
     * Each top-level JSON key is also written as its own pref, and the raw string is stored
     * afterwards, even when it was empty or failed to parse.
     */
    public static void saveCommonConfig(String str) {
        Map<String, String> map = parseJsonMap(str);
        if (map.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                Prefs.putString(AppStore.getAppContext(), next.getKey(), next.getValue());
            }
        }
        Prefs.putString(AppStore.getAppContext(), "common_config", str);
    }

    /**
     * Finds the declared constructor taking the class named by decodeText and a String, made
     * callable even if not public; any failure, including a cast failure, is logged and yields
     * null, which loadMediationItem reports as unsupported.
     */
    private static AdLoader createMediationLoader(Context context, String fullName, String adUnitId) {
        try {
            Class<?> aClass = Class.forName(fullName);
            Constructor<?> allConstructors =
                    aClass.getDeclaredConstructor(Class.forName(decodeText((byte) 0, (byte) 0, (byte) 0)), String.class);
            allConstructors.setAccessible(true);
            AdLoader loader = (AdLoader) allConstructors.newInstance(context, adUnitId);
            return loader;
        } catch (Exception e) {
            Logger.logError("TestSuiteInnerHelper", "createMediationLoader " + e);
        }
        return null;
    }
}
