package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Installed-package checks of the ad SDK.
 */
public class AdSupport {
    private static final String GP_PACKAGE = "com.android.vending";

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return packageName != null && !packageName.isEmpty() && getPackageInfo(context, packageName) != null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static boolean isGpAvailable(Context context) {
        return isInstalled(context, GP_PACKAGE);
    }

    /**
     * The Play Store's version code, -1 without it.
     */
    public static int getGpVersion(Context context) {
        PackageInfo info = getPackageInfo(context, GP_PACKAGE);
        return info == null ? -1 : info.versionCode;
    }
}
