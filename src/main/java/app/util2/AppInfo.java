package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Closeable;
import java.util.UUID;

/**
 * App and process facts the ad SDK reports (user agent, session id, package details), and quiet
 * closing of streams and cursors.
 */
public class AppInfo {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeStream(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void init(Context context) {
        AppStore.init(context);
    }

    /**
     * The WebView user agent found at SDK start, "" until then.
     */
    public static String getCachedUserAgent() {
        Object ua = AppStore.get("ua");
        return ua == null ? "" : ua.toString();
    }

    /**
     * The WebView user agent, else the system's http agent.
     */
    public static String getUserAgent() {
        String ua = getCachedUserAgent();
        return TextUtils.isEmpty(ua) ? System.getProperty("http.agent", "") : ua;
    }

    /**
     * One id for this process.
     */
    public static String getAppSessionId() {
        return SESSION_ID;
    }

    public static String getAppName() {
        Context context = AppStore.getAppContext();
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * A package's version and installer as JSON, "" when it is not installed.
     */
    public static String getPackageDetail(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            JSONObject json = new JSONObject();
            json.put("pkg", packageName);
            json.put("ver_name", info.versionName);
            json.put("ver_code", Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode);
            json.put("first_install", info.firstInstallTime);
            json.put("installer", context.getPackageManager().getInstallerPackageName(packageName));
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String describePackage(Context context, String packageName) {
        return getPackageDetail(context, packageName);
    }

    public static float toDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
