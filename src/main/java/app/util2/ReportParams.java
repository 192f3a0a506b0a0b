/*
 * Builds JSON sections describing the app, user, device and environment, and writes them into a
 * caller's JSONObject. fillReport is the main entry: it calls createAppInfo, createUserInfo,
 * createDeviceInfo and createExtInfo in turn, then adds a timestamp and fixed flags. putDeviceIds
 * and putLocation add narrower subsets to an existing object. Some keys, and the class and method
 * names used by reflection, are rebuilt at run time by decodeKey and decodeName from the static
 * tables, which initTables fills at the start of class initialization.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.CacheWarmer;
import app.location.LocationProvider;
import app.logging.Logger;
import app.sdk.init.GpsConstants;
import app.sdk.init.SdkInitializer;
import app.time.NetworkMonitor;
import crypto2.CipherSettings;
import app.loader.ConsentManager;

public class ReportParams {
    private static int keyOffset;
    private static int baseIndex;
    private static int decodeIndex;
    private static byte[] byteTable;
    private static short[] shortTable;
    private static int tempState;
    public static final byte[] encodedData;
    public static final int codeLimit;
    private static int stateSeed = 1;

    static {
        // Must come first: decodeKey reads keyOffset, baseIndex, decodeIndex and byteTable, and
        // only initTables sets them.
        initTables();
        encodedData = new byte[]{55, 99, -42, 35, 0, 17, -34, 19, 4, 10, -8, 8, 0, -26, 39, -6, 11, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1, 8, -13, 11, 8, -68, 23, 46, 1, 8, -13, 21, -2, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1, 8, -13, 11, 8, -68, 68, -1, -61, 36, 19, 4, 10, -8, 8, 0, -22, 22, 15, -11, 8, 0, 15, 0, 17, -34, 19, 4, 10, -8, 8, 0, -22, 22, 15, -11, 8, 0, 15};
        codeLimit = 193;
        int i = (tempState + 117) % 128;
        stateSeed = i;
        int i2 = i % 2;
    }

    // Decodes a string from byteTable (or shortTable), walking the table backwards from the start offset.
    private static String decodeKey(int start, int charBase, int lengthOffset, short shift, byte key) {
        String result;
        // The decode state lives in shared static fields of CipherSettings, so the whole decode
        // holds its lock to keep concurrent calls from mixing positions and characters.
        synchronized (CipherSettings.lock) {
            StringBuilder builder = new StringBuilder();
            // A sum of -1 marks that the length is stored in the table entry at baseIndex + start;
            // lengthFromTable then also shifts the read position by one.
            int length = lengthOffset + keyOffset;
            int lengthFromTable;
            if (length == -1) {
                lengthFromTable = 1;
            } else {
                lengthFromTable = 0;
            }
            if (lengthFromTable != 0) {
                if (byteTable != null) {
                    length = (byte) (byteTable[baseIndex + start] + keyOffset);
                } else {
                    length = (short) (shortTable[baseIndex + start] + keyOffset);
                }
            }
            // A length of zero or less yields an empty string.
            if (length > 0) {
                // Reading starts at the far end of the string's entries and counts down, one entry
                // per character after the first.
                CipherSettings.position = start + length - 2 + baseIndex + lengthFromTable;
                CipherSettings.key = key;
                // The first character is charBase plus decodeIndex and is not read from the table.
                // Each later one is the previous character plus the entry, offset by shift and
                // XORed with key, so every character depends on those before it.
                CipherSettings.currentChar = (char) (charBase + decodeIndex);
                builder.append(CipherSettings.currentChar);
                CipherSettings.lastChar = CipherSettings.currentChar;
                CipherSettings.count = 1;
                while (CipherSettings.count < length) {
                    if (byteTable != null) {
                        byte b = byteTable[CipherSettings.position--];
                        CipherSettings.currentChar = (char) (CipherSettings.lastChar + ((byte) (b + shift) ^ CipherSettings.key));
                    } else {
                        short s = shortTable[CipherSettings.position--];
                        CipherSettings.currentChar = (char) (CipherSettings.lastChar + ((short) (s + shift) ^ CipherSettings.key));
                    }
                    builder.append(CipherSettings.currentChar);
                    CipherSettings.lastChar = CipherSettings.currentChar;
                    CipherSettings.count++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    // Decodes a string from encodedData, each byte being a running sum of the table entries.
    private static String decodeName(byte valueSeed, byte lengthSeed, int start) {
        int i = (stateSeed + 113) % 128;
        tempState = i;
        int i2 = i % 2;
        byte[] data = encodedData;
        // The output has 33 minus lengthSeed bytes, and the first byte is 103 minus six times
        // valueSeed.
        int length = 33 - lengthSeed;
        int value = 103 - valueSeed * 6;
        int index = start + 4;
        byte[] bytes = new byte[length];
        int count;
        if (data == null) {
            int i3 = (stateSeed + 95) % 128;
            tempState = i3;
            if (i3 % 2 != 0) {
                Object[] objArr = null;
                int len = objArr.length;
            }
            value = value + index - 2;
            count = 0;
        } else {
            count = 0;
        }
        // Each further byte is the previous byte plus the next encodedData entry minus 2. Because
        // index is advanced before it is read, the first entry used is start + 5.
        while (true) {
            bytes[count] = (byte) value;
            count++;
            index++;
            if (count == length) {
                // The constructor with a high byte of 0 maps each byte to the char of its unsigned
                // value, so only codes 0 to 255 can appear.
                return new String(bytes, 0);
            }
            value = value + data[index] - 2;
        }
    }

    static void initTables() {
        keyOffset = 78;
        decodeIndex = -1427771284;
        baseIndex = -1328199673;
        byteTable = new byte[]{82, 70, 79, 84, 50, 78, 74, 74, 0};
    }

    public static void putLocation(Context context, JSONObject jSONObject) throws JSONException {
        int i = (stateSeed + 5) % 128;
        tempState = i;
        if (i % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        if (context != null) {
            int i2 = (stateSeed + 79) % 128;
            tempState = i2;
            int i3 = i2 % 2;
            if (jSONObject != null) {
                // Nothing is added when no coordinates are available.
                Pair<String, String> latLngPair = LocationProvider.getLatLng();
                if (latLngPair == null) {
                    return;
                }
                JSONObject jSONObject2 = new JSONObject();
                // Float.valueOf parses the stored strings, so an unparsable coordinate throws
                // NumberFormatException out of this method.
                jSONObject2.put("lat", Float.valueOf(latLngPair.first));
                jSONObject2.put("lon", Float.valueOf(latLngPair.second));
                jSONObject.put("geo", jSONObject2);
                return;
            }
        }
        int i4 = (stateSeed + 57) % 128;
        tempState = i4;
        if (i4 % 2 != 0) {
            Object[] objArr2 = null;
            int length2 = objArr2.length;
        }
    }

    public static void putDeviceIds(Context context, JSONObject jSONObject) throws JSONException {
        int i = (stateSeed + 125) % 128;
        tempState = i;
        int i2 = i % 2;
        if (context != null) {
            int i3 = (stateSeed + 103) % 128;
            tempState = i3;
            int i4 = i3 % 2;
            if (jSONObject != null) {
                jSONObject.put("beyla_id", AdProviderHolder.getBeylaId());
                // The user section repeats beyla_id and adds limit_ad_tracking and buy_type from
                // createUserInfo.
                jSONObject.put("user", createUserInfo(context));
                jSONObject.put("app_key", SdkInfo.getAppKey(context));
                // The two system-property fields appear only when PropertyHelper.isEnabled returns
                // true.
                if (SystemPropertyReader.PropertyHelper.isEnabled()) {
                    int i5 = (stateSeed + 19) % 128;
                    tempState = i5;
                    if (i5 % 2 != 0) {
                        jSONObject.put("miui_code", SystemPropertyReader.PropertyHelper.getMiuiCode());
                        jSONObject.put("miui_name", SystemPropertyReader.PropertyHelper.getSystemProperty());
                        Object[] objArr = null;
                        int length = objArr.length;
                    } else {
                        jSONObject.put("miui_code", SystemPropertyReader.PropertyHelper.getMiuiCode());
                        jSONObject.put("miui_name", SystemPropertyReader.PropertyHelper.getSystemProperty());
                    }
                }
                // gaid and oaid are added only when ConsentManager reports consent; otherwise the
                // object is left without them.
                if (ConsentManager.isConsentGiven()) {
                    jSONObject.put("gaid", DeviceUtils.getImei(context));
                    jSONObject.put("oaid", CacheWarmer.getOaid(context));
                    return;
                }
                return;
            }
        }
        int i6 = (tempState + 77) % 128;
        stateSeed = i6;
        int i7 = i6 % 2;
    }

    private static JSONObject createAppInfo(Context context) throws JSONException {
        try {
            JSONObject jSONObject = new JSONObject();
            int i = (stateSeed + 41) % 128;
            tempState = i;
            int i2 = i % 2;
            // Defaults reported if the package lookup fails: version code 0, no version name, and
            // install and update ages of 0.
            int versionCode = 0;
            String versionName = null;
            long installAge = 0L;
            long updateAge = 0L;
            String packageDetail = null;
            try {
                // Looks up the package info through reflection.
                Object infoProvider;
                try {
                    byte b = encodedData[26];
                    byte b1 = encodedData[9];
                    infoProvider = Class.forName(decodeName(b, b1, (byte) (b1 + 2)))
                            .getMethod(decodeName(encodedData[4], encodedData[19], (byte) 66), null).invoke(context, null);
                } catch (Throwable th) {
                    // Reflection wraps failures of the called method in an
                    // InvocationTargetException, so its cause is rethrown to surface the real
                    // error.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                String packageName = context.getPackageName();
                int i3 = (tempState + 75) % 128;
                stateSeed = i3;
                int i4 = i3 % 2;
                PackageInfo packageInfo;
                try {
                    // The object returned by the first reflected call is the receiver here, called
                    // with the app's own package name and the value 16384; the result is cast to
                    // PackageInfo.
                    packageInfo = (PackageInfo) Class.forName(decodeName(encodedData[26], encodedData[4], (byte) (-encodedData[6])))
                            .getMethod(decodeName(encodedData[4], encodedData[7], encodedData[20]), String.class, int.class)
                            .invoke(infoProvider, packageName, 16384);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
                // Ages are wall-clock milliseconds since first install and since last update.
                installAge = System.currentTimeMillis() - packageInfo.firstInstallTime;
                updateAge = System.currentTimeMillis() - packageInfo.lastUpdateTime;
                packageDetail = AppInfo.getPackageDetail(context, context.getPackageName());
            } catch (Exception e) {
                Logger.log("ParamsUtil", "#createAppInfo error :" + e.getMessage());
            }
            // app_pkg comes from SdkInfo, not from the context package name used for the lookup
            // above.
            jSONObject.put("app_pkg", SdkInfo.getPackageName());
            jSONObject.put("app_ver", versionCode);
            if (!TextUtils.isEmpty(versionName)) {
                int i5 = (stateSeed + 123) % 128;
                tempState = i5;
                if (i5 % 2 == 0) {
                    jSONObject.put("app_vername", versionName);
                } else {
                    jSONObject.put("app_vername", versionName);
                    Object[] objArr = null;
                    int length = objArr.length;
                }
            }
            jSONObject.put("channel", SdkInfo.getChannel());
            jSONObject.put("app_key", SdkInfo.getAppKey(context));
            jSONObject.put("init_time", SdkInitializer.getGlobalInitTime(context));
            // Clamped at zero, so a wall clock set back before the install time reports 0 rather
            // than a negative age.
            jSONObject.put("i_ms", Math.max(0L, installAge));
            // The key comes from decodeKey and is interned; the value is packageDetail, which
            // stays null if the lookup failed.
            jSONObject.put(decodeKey(TextUtils.indexOf("", "", 0, 0) + 1328199673, 1427771388 - TextUtils.indexOf("", '0', 0, 0), View.combineMeasuredStates(0, 0) - 69, (short) (-72 - Color.argb(0, 0, 0, 0)), (byte) (6 - TextUtils.indexOf("", '0', 0))).intern(), packageDetail);
            jSONObject.put("u_ms", Math.max(0L, updateAge));
            jSONObject.put("sdk_channel", "SAN");
            jSONObject.put("mads_sdk_ver", 5000010);
            jSONObject.put("san_sdk_ver", SdkInitializer.getSdkErrorCode());
            jSONObject.put("sdk_ver", 5000010);
            return jSONObject;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static JSONObject createUserInfo(Context context) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("beyla_id", AdProviderHolder.getBeylaId());
        jSONObject.put("limit_ad_tracking", getLimitAdTracking(context));
        // buy_type is 1 when SdkInitializer.getInitFlag returns true and 2 otherwise.
        int buyType = 1;
        if (!SdkInitializer.getInitFlag()) {
            int i = (tempState + 123) % 128;
            stateSeed = i;
            buyType = 2;
        } else {
            int i2 = (tempState + 67) % 128;
            stateSeed = i2;
            int i3 = i2 % 2;
        }
        jSONObject.put("buy_type", buyType);
        return jSONObject;
    }

    private static JSONObject createDeviceInfo(Context context) throws JSONException {
        // cpu_bit is a string: "64" unless DeviceUtils.is64Bit returns false, then "32".
        String str = "64";
        JSONObject jSONObject = new JSONObject();
        Resources resources = context.getResources();
        jSONObject.put("device_type", DeviceUtils.getDeviceType(context).toString());
        jSONObject.put("os_type", "android");
        jSONObject.put("os_ver", Build.VERSION.SDK_INT);
        jSONObject.put("screen_width", resources.getDisplayMetrics().widthPixels);
        jSONObject.put("screen_height", resources.getDisplayMetrics().heightPixels);
        jSONObject.put("brand", Build.BRAND);
        jSONObject.put("manufacturer", Build.MANUFACTURER);
        jSONObject.put("device_model", Build.MODEL);
        jSONObject.put("dpi", resources.getDisplayMetrics().densityDpi);
        jSONObject.put("network", NetworkMonitor.get(context).getNetworkName());
        int i = NetworkMonitor.get(context).getMobileNetworkType();
        // mobile_network is omitted entirely when getMobileNetworkType returns -1001.
        if (i != -1001) {
            int i2 = (tempState + 101) % 128;
            stateSeed = i2;
            int i3 = i2 % 2;
            jSONObject.put("mobile_network", i);
        }
        if (!DeviceUtils.is64Bit()) {
            int i4 = (stateSeed + 95) % 128;
            tempState = i4;
            int i5 = i4 % 2;
            str = "32";
        } else {
            int i6 = (tempState + 113) % 128;
            stateSeed = i6;
            if (i6 % 2 == 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
        }
        jSONObject.put("cpu_bit", str);
        jSONObject.put("timezone", DeviceUtils.getTimezone());
        // Locale returns empty strings for an unset language or country, so these fields can be
        // empty.
        jSONObject.put("lang", resources.getConfiguration().locale.getLanguage());
        jSONObject.put("country", resources.getConfiguration().locale.getCountry());
        jSONObject.put("battery_info", BatteryHelper.getBatteryInfo(context));
        jSONObject.put("gaid", DeviceUtils.getImei(context));
        jSONObject.put("oaid", CacheWarmer.getOaid(context));
        jSONObject.put("cpu_abi", DeviceUtils.getAbis());
        // The double negation means the system-property fields are added only when isEnabled
        // returns true.
        if (!(!SystemPropertyReader.PropertyHelper.isEnabled())) {
            jSONObject.put("miui_code", SystemPropertyReader.PropertyHelper.getMiuiCode());
            jSONObject.put("miui_name", SystemPropertyReader.PropertyHelper.getSystemProperty());
        }
        // ip and geo are added only when AdSettings.isUsingTestServers returns true, and
        // putLocation may still skip geo when no coordinates exist.
        if (AdSettings.isUsingTestServers(context)) {
            int i7 = (stateSeed + 37) % 128;
            tempState = i7;
            int i8 = i7 % 2;
            jSONObject.put("ip", IdService.getIpAddress());
            putLocation(context, jSONObject);
        }
        return jSONObject;
    }

    private static JSONObject createExtInfo(Context context) throws JSONException {
        String str;
        String str2;
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("gdpr_consent", ConsentManager.isConsentGiven());
        jSONObject.put("support_mraidjs", 1);
        // gp and qz are written as the strings "1" or "0", not as numbers or booleans. qz tells
        // whether the package named by GpsConstants.gpsPackageName is installed.
        if (AdSupport.isGpAvailable(context)) {
            int i = (tempState + 29) % 128;
            stateSeed = i;
            int i2 = i % 2;
            str = "1";
        } else {
            str = "0";
        }
        jSONObject.put("gp", str);
        if (AdSupport.isPackageInstalled(context, GpsConstants.gpsPackageName)) {
            int i3 = (tempState + 69) % 128;
            stateSeed = i3;
            int i4 = i3 % 2;
            str2 = "1";
        } else {
            str2 = "0";
        }
        jSONObject.put("qz", str2);
        return jSONObject;
    }

    /**
     * Returns FALSE whenever consent is missing. Otherwise it returns TRUE only when
     * DeviceInfoProvider gives a non-null info object that reports limited ad tracking; a null
     * info object counts as FALSE.
     */
    private static Boolean getLimitAdTracking(Context context) {
        int i = (stateSeed + 101) % 128;
        tempState = i;
        boolean z = false;
        if (i % 2 == 0) {
            if (!ConsentManager.isConsentGiven()) {
                return Boolean.FALSE;
            }
        } else {
            boolean consentGiven = ConsentManager.isConsentGiven();
            int i2 = 27 / 0;
            if (!consentGiven) {
                return Boolean.FALSE;
            }
        }
        DeviceInfoProvider.DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        if (deviceInfo != null && deviceInfo.isLimitAdTrackingEnabled()) {
            int i3 = (tempState + 91) % 128;
            stateSeed = i3;
            int i4 = i3 % 2;
            z = true;
        }
        Boolean result = z;
        int i5 = (tempState + 75) % 128;
        stateSeed = i5;
        if (i5 % 2 == 0) {
            ((ReportParams) null).superHashCode();
            return result;
        }
        return result;
    }

    public static void fillReport(Context context, JSONObject jSONObject) throws JSONException {
        int i = (stateSeed + 49) % 128;
        tempState = i;
        int i2 = i % 2;
        // A null context or a null JSONObject leaves everything untouched and throws nothing.
        if (context != null) {
            int i3 = (tempState + 25) % 128;
            stateSeed = i3;
            int i4 = i3 % 2;
            if (jSONObject == null) {
                int i5 = (tempState + 15) % 128;
                stateSeed = i5;
                int i6 = i5 % 2;
            } else {
                // Sections are built and put one at a time, so an exception from a later builder
                // leaves the earlier sections already written into the caller's object.
                jSONObject.put("app_info", createAppInfo(context));
                jSONObject.put("user", createUserInfo(context));
                jSONObject.put("device_info", createDeviceInfo(context));
                jSONObject.put("ext", createExtInfo(context));
                // ts is wall-clock milliseconds taken after all sections are built.
                jSONObject.put("ts", System.currentTimeMillis());
                jSONObject.put("enable_action_tracker", 1);
                jSONObject.put("is_ex", SdkInfo.isExperiment(context));
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast goes unchecked and checked throwables escape without a throws
        // clause. The RuntimeException return type only lets callers write throw rethrow(x) so the
        // compiler sees the path end.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
