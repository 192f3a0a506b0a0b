/*
 * Collects device facts for the app: storage CID, serial number, IMEI, Android ID, RAM size, CPU
 * ABIs, screen size and class, SIM state and time zone, and it can switch mobile data through
 * reflection. Several getters share one lookup order: a static in-memory cache first, then a value
 * kept through IdService, then the system source, saving fresh non-empty results back to
 * IdService. The static cache fields are shared by every caller for the life of the process. IMEI
 * and Android ID return an empty string until ConsentManager reports consent.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.loader.ConsentManager;
import app.log.Logger;
import org.json.JSONArray;

/**
 * 获取设备相关参数，例如 CID
 */
public class DeviceUtils {
    /**
     * The folder name and relative path are joined by findCidDir, giving <mmc_host
     * folder>/mmc0/mmc0:0001/cid.
     */
    private static String hostDirName = "mmc_host";
    private static String cidPath = "/mmc0/mmc0:0001/cid";
    /**
     * -1 means "not read yet"; any other value, including the 0 that a failed read returns, stays
     * cached.
     */
    private static long cachedMemTotal = -1;
    private static String cachedImei;
    private static String cachedSerial;
    private static String cachedCid;
    private static String cachedAndroidId;
    private static Pair<Integer, Integer> cachedScreenSize;

    /**
     * 直接读取 cid 节点。
     *
     * @return 成功时，返回 CID 字符串，失败时，返回 null
     */
    public static String readCid() {
        if (!TextUtils.isEmpty(cachedCid)) {
            return cachedCid;
        }

        // The assignment also fills the cache, so a stored CID skips the file scan on every later
        // call.
        if (!TextUtils.isEmpty(cachedCid = IdService.getCid())) {
            return cachedCid;
        }

        File cidFile = findCidFile();
        if (cidFile == null) {
            return null;
        }

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(cidFile);
            // A single read of up to 128 bytes; if it returns -1, the String constructor throws,
            // and the catch turns that into null.
            byte[] buffer = new byte[128];
            int len = fin.read(buffer, 0, buffer.length);
            String cidRawStr = new String(buffer, 0, len);
            // Raw text shorter than 32 characters, or holding a run of twenty zeros, is rejected
            // before any slicing.
            if (cidRawStr.length() < 32 || cidRawStr.contains("00000000000000000000")) {
                return null;
            }
            char[] c = StringUtils.toUpperLocale(cidRawStr.trim()).toCharArray();
            // Keeps characters 0–5 and 16–25 of the trimmed, upper-cased text, 16 characters in
            // all; for 32 hex digits this drops digits 6–15 and 26–31. Trimmed text shorter than
            // 26 characters throws here and yields null.
            cachedCid = new StringBuilder().append(c, 0, 6).append(c, 16, 10).toString();
            if (!TextUtils.isEmpty(cachedCid)) {
                IdService.saveCid(cachedCid);
            }
            return cachedCid;
        } catch (Exception ex) {
            return null;
        } finally {
            AppInfo.close(fin);
        }
    }

    /**
     * 在 /sys/devices 下最多三层目录中查找 mmc_host 目录下可读的 cid 文件。
     *
     * @return 成功时，返回 cid 文件，失败时，为 null
     */
    private static File findCidFile() {
        // Scans children, grandchildren and great-grandchildren of /sys/devices in listFiles order
        // and returns the first match; plain files are skipped at the first two levels only.
        File rootDir = new File("/sys/devices");
        File[] files = rootDir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile()) {
                continue;
            }

            File cidDir = findCidDir(file);
            if (cidDir != null) {
                return cidDir;
            }

            File[] subFiles = file.listFiles();
            if (subFiles == null) {
                continue;
            }

            for (File subFile : subFiles) {
                if (subFile.isFile()) {
                    continue;
                }

                cidDir = findCidDir(subFile);
                if (cidDir != null) {
                    return cidDir;
                }

                File[] dirFiles = subFile.listFiles();
                if (dirFiles == null) {
                    continue;
                }
                for (File dir : dirFiles) {
                    cidDir = findCidDir(dir);
                    if (cidDir != null) {
                        return cidDir;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the cid file itself, not a folder, and only when the folder name matches and the
     * file exists and can be read.
     */
    private static File findCidDir(File file) {
        if (file.getName().equals(hostDirName)) {
            File cidFile = new File(file.getAbsolutePath() + cidPath);
            if (cidFile.exists() && cidFile.canRead()) {
                return cidFile;
            }
        }
        return null;
    }

    /**
     * 获取设备序列号
     *
     * @return 成功时，返回序列号，失败时，返回null
     */
    public static String getSerial() {
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        }

        // A stored serial fills the cache, so reflection runs only when both cache and store are
        // empty.
        if (!TextUtils.isEmpty(cachedSerial = IdService.getStoredSerial())) {
            return cachedSerial;
        }

        try {
            // Reads the static Build.SERIAL field reflectively; an empty result is cached and
            // returned but not saved, so the next call tries again.
            String serial = (String) Build.class.getDeclaredField("SERIAL").get(Build.class);
            if (!TextUtils.isEmpty(cachedSerial = serial)) {
                IdService.saveSerial(cachedSerial);
            }
        } catch (Exception ex) {
            return null;
        }

        return cachedSerial;
    }

    private static long readMemTotal() {
        long memTotal = 0;
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fileReader);
            // Only the first line of /proc/meminfo is parsed, which is assumed to be the MemTotal
            // line in kB.
            String memInfo = reader.readLine();
            if (!TextUtils.isEmpty(memInfo)) {
                final String SEPARATOR = "\\s+";
                String[] memInfoSegments = memInfo.split(SEPARATOR);
                // Token 1 is the number; for example "MemTotal:  3844512 kB" gives 3844512 / 1024
                // = 3754 (MB, truncated). Any parse error leaves 0.
                memTotal = Long.valueOf(memInfoSegments[1]) / 1024;
            }
        } catch (Exception ex) {
        } finally {
            AppInfo.close(reader);
            AppInfo.close(fileReader);
        }

        return memTotal;
    }

    /**
     * True if any supported ABI name contains "64"; older releases check only Build.CPU_ABI.
     */
    public static boolean is64Bit() {
        boolean is64Bit = false;
        if (Build.VERSION.SDK_INT >= 21) {
            for (String abi : Build.SUPPORTED_ABIS) {
                if (abi.contains("64")) {
                    is64Bit = true;
                    break;
                }
            }
        } else if (Build.CPU_ABI.contains("64")) {
            is64Bit = true;
        }

        return is64Bit;
    }

    /**
     * On LOLLIPOP and later the array holds every supported ABI in system order; before that it
     * holds up to two, skipping empty values.
     */
    public static JSONArray getAbis() {
        JSONArray abis = new JSONArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String abi : Build.SUPPORTED_ABIS) {
                abis.put(abi);
            }
        } else {
            String cpuAbi1 = Build.CPU_ABI;
            if (!TextUtils.isEmpty(cpuAbi1)) {
                abis.put(cpuAbi1);
            }

            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                abis.put(cpuAbi2);
            }
        }

        return abis;
    }

    public static long getMemTotal() {
        // Only the first call reads the file; later calls reuse the value, even a 0 from a failed
        // read.
        if (cachedMemTotal == -1) {
            cachedMemTotal = readMemTotal();
        }
        return cachedMemTotal;
    }

    public static DeviceType getDeviceType(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getApplicationContext().getResources()
                    .getDisplayMetrics();

            float widthPixels = displayMetrics.widthPixels;
            float heightPixels = displayMetrics.heightPixels;

            float maxXDpi = displayMetrics.xdpi;
            // Uses the larger of the measured dpi and densityDpi, so a high densityDpi yields a
            // smaller physical size.
            if (displayMetrics.densityDpi > maxXDpi) {
                maxXDpi = displayMetrics.densityDpi;
            }

            float maxYDpi = displayMetrics.ydpi;
            if (displayMetrics.densityDpi > maxYDpi) {
                maxYDpi = displayMetrics.densityDpi;
            }

            double widthInch = widthPixels / maxXDpi;
            double heightInch = heightPixels / maxYDpi;
            // Diagonal in inches; for example 1080×1920 px with xdpi 401 and densityDpi 480 uses
            // 480, giving 2.25 × 4.0 inches and a diagonal of about 4.59, which is classed as a
            // phone.
            double d = Math.sqrt(Math.pow(widthInch, 2) + Math.pow(heightInch, 2));

            // 6.5 inches and above counts as a pad; any exception falls back to phone.
            if (d >= 6.5) {
                return DeviceType.DEVICE_PAD;
            } else {
                return DeviceType.DEVICE_PHONE;
            }
        } catch (Exception e) {
            return DeviceType.DEVICE_PHONE;
        }
    }

    /**
     * @return IMEI
     */
    public static String getImei(Context context) {
        // Without consent this returns "" before touching the cache or the provider.
        if (!ConsentManager.isConsentGiven()) {
            return "";
        }
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }

        DeviceInfoProvider.DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        // A null DeviceInfo becomes "". An empty result is cached, but the emptiness check above
        // makes every later call query the provider again.
        String imei = deviceInfo != null ? deviceInfo.getImei() : "";
        cachedImei = imei;
        return cachedImei;
    }

    /**
     * 获取AndroidId
     *
     * @param context context
     * @return AndroidId
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // 判断隐私政策是否同意，没同意隐私政策禁止使用
        if (!ConsentManager.isConsentGiven()) {
            return "";
        }
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            return cachedAndroidId;
        }

        if (!TextUtils.isEmpty(cachedAndroidId = IdService.getStoredAndroidId())) {
            return cachedAndroidId;
        }

        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A blank or whitespace-only ID returns null and is neither cached nor saved, unlike the
        // "" returned without consent.
        if (TextUtils.isEmpty(androidId) || TextUtils.isEmpty(androidId.trim())) {
            return null;
        }
        cachedAndroidId = androidId;

        if (!TextUtils.isEmpty(cachedAndroidId)) {
            IdService.saveAndroidId(cachedAndroidId);
        }

        return cachedAndroidId;
    }

    /**
     * No null check on the WindowManager or display; Display.getSize reports the app's usable size
     * and may exclude system bars.
     */
    public static int getScreenWidth(Context context) {
        Point screenSize = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);
        return screenSize.x;
    }

    public static int getScreenHeight(Context context) {
        Point screenSize = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);
        return screenSize.y;
    }

    /**
     * 获取屏幕大小
     *
     * @param context Context
     *
     * @return Pair<Integer, Integer> first:width, second:height
     */
    public static Pair<Integer, Integer> getScreenSize(final Context context) {
        // The first pair measured is kept for all later calls. If the WindowManager or display is
        // missing, this returns null and the next call tries again.
        if (cachedScreenSize == null) {
            // 获取屏幕大小属性
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null && wm.getDefaultDisplay() != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                cachedScreenSize = Pair.create(metrics.widthPixels, metrics.heightPixels);
            }
        }

        return cachedScreenSize;
    }

    /**
     * 判断 SIM 卡是否就绪；未插SIM、SIM正在初始化的过程、不能识别SIM时返回 false
     */
    public static boolean isSimReady(Context context) {
        boolean simReady = false;
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getApplicationContext().getSystemService(
                        Context.TELEPHONY_SERVICE);
        try {
            // Only SIM_STATE_READY counts; absent, locked, loading or unknown states all return
            // false.
            if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
                simReady = true;
            }
        } catch (IllegalStateException e) {
            Logger.error("DeviceUtils", "getSimState exception", e);
        }

        return simReady;
    }

    /**
     * 获取时区名。
     *
     * @return 时区名
     */
    public static String getTimezone() {
        try {
            // Short English name of the default zone, ignoring daylight time; any Throwable gives
            // "".
            return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // First attempt: call setMobileDataEnabled on the service object held in the
            // ConnectivityManager's mService field.
            Object iService = Reflector.getFieldValue(cm, "mService");
            if (iService != null) {
                Reflector.invokeMethod(iService, "setMobileDataEnabled",
                        new Class[] { boolean.class }, new Object[] { enabled });
                Logger.info("DeviceUtils",
                        "ConnectivityManager.mService.setMobileDataEnabled(" + enabled
                                + ") return=true");
                result = true;
            }
        } catch (Exception e) {
            Logger.info("DeviceUtils",
                    "ConnectivityManager.mService.setMobileDataEnabled(" + enabled + ") exception!");
        }

        // Second attempt runs only when the field was null or the first call threw. It calls the
        // method directly on ConnectivityManager.
        if (!result) {
            try {
                Reflector.invokeMethod(cm, "setMobileDataEnabled",
                        new Class[] { boolean.class }, new Object[] { enabled });
                Logger.info("DeviceUtils",
                        "ConnectivityManager.setMobileDataEnabled(" + enabled + ") return=true");
                result = true;
            } catch (Exception e) {
                Logger.info("DeviceUtils", "ConnectivityManager.setMobileDataEnabled(" + enabled
                        + ") exception!");
            }
        }

        // True means one reflective call returned without throwing, not that the data state was
        // checked afterward.
        return result;
    }

    public enum DeviceType {
        // 手机
        DEVICE_PHONE("phone"),
        // 平板
        DEVICE_PAD("pad");

        /**
         * Keyed by the lower-case strings "phone" and "pad" from toString, not by the constant
         * names.
         */
        private static final Map<String, DeviceType> VALUE_MAP = new HashMap<>();

        static {
            for (DeviceType type : DeviceType.values()) {
                VALUE_MAP.put(type.toString(), type);
            }
        }

        private String mValue;

        DeviceType(String value) {
            this.mValue = value;
        }

        @SuppressLint("DefaultLocale")
        public static DeviceType fromValue(String value) {
            // Lower-cases the input first, so "PAD" maps to DEVICE_PAD. Unknown text gives null,
            // and a null argument throws NullPointerException.
            return VALUE_MAP.get(value.toLowerCase());
        }

        @Override
        public String toString() {
            return this.mValue;
        }
    }
}
