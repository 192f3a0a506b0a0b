package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.app.Application;
import android.text.TextUtils;

import app.core.PrefsHelper;

/**
 * Identity of the app and of the SAN SDK.
 */
public class SdkInfo {
    /**
     * Version code of the SDK; the name is its digits grouped as 5.0.0.10.
     */
    public static final int SDK_VERSION_CODE = 5000010;

    public static String getPackageName() {
        return AppStore.getAppContext().getPackageName();
    }

    /**
     * The app key given in the manifest's meta-data "com.brivatix.APP_KEY".
     */
    public static String getAppKey(Context context) {
        return readValue(context, "com.brivatix.APP_KEY");
    }

    public static String getAppId(Context context) {
        return getAppKey(context);
    }

    /**
     * A manifest meta-data string, "" when absent.
     */
    public static String readValue(Context context, String key) {
        String value = PrefsHelper.getMetaDataString(context, key);
        return value == null ? "" : value;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getSdkVersionC() {
        return SDK_VERSION_CODE;
    }

    public static String getSdkVersion() {
        return "5.0.0.10";
    }

    /**
     * The store that installed the app, "" when unknown.
     */
    public static String getChannel() {
        Context context = AppStore.getAppContext();
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether this device takes part in the server's experiment (cloud key "is_ex").
     */
    public static boolean isExperiment(Context context) {
        return Prefs.getBoolean(context, "is_ex", false);
    }

    /**
     * "" in the main process, else "_" and the part of the process name after ':'.
     */
    public static String getProcessSuffix(Context context) {
        String name = Application.getProcessName();
        int colon = TextUtils.isEmpty(name) ? -1 : name.indexOf(':');
        return colon < 0 ? "" : "_" + name.substring(colon + 1);
    }
}
