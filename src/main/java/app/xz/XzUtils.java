/*
 * Chooses a download route from a numeric type and whether the middle and gp strings are set. A
 * whitelist flag or enabled ad-download config short-circuits to XZ_GP or OTHER. Otherwise a cloud
 * flag gates XZ_CENTER, type 7 favours the centre route, type 1 favours gp, and other types fall
 * back to centre, then gp, then OTHER.
 */
package app.xz;

import android.text.TextUtils;

import log.Logger;
import app.loader.CloudConfig;
import app.sdk.init.SdkInitializer;
import app.util2.AdDownloadConfig;

public class XzUtils {
    public enum XzType {
        XZ_CENTER,
        XZ_GP,
        OTHER
    }

    public static boolean isNonEmpty(String result) {
        if (!TextUtils.isEmpty(result) && !"".equals(result)) {
            return true;
        }
        return false;
    }

    public static XzType resolveXzTypeSimple(int xzType, String middle, String gp, String shopMarket) {
        return resolveXzType(xzType, middle, gp, shopMarket, false);
    }

    public static XzType resolveXzType(int xzType, String middle, String gp, String shopMarket, boolean isInWhitelist) {
        if (isInWhitelist || AdDownloadConfig.isAdDownloadEnabled(false)) {
            if (!TextUtils.isEmpty(gp)) {
                return XzType.XZ_GP;
            }
            return XzType.OTHER;
        }
        // The flag's default is true while the SDK is not initialised.
        boolean openCdnXz = CloudConfig.isFunctionEnabledWithDefault(isNonEmpty(shopMarket) ? "" : "", !SdkInitializer.isInitialized());
        if (Logger.isLoggable()) {
            Logger.debug("XzUtils", "#getXzType openCdnXz = " + openCdnXz);
        }
        if (7 == xzType && !TextUtils.isEmpty(middle) && openCdnXz) {
            return XzType.XZ_CENTER;
        }
        // For example, type 1 with both strings set and the flag on gives XZ_GP, whereas type 0
        // gives XZ_CENTER from the later check.
        if (1 == xzType && !TextUtils.isEmpty(gp)) {
            return XzType.XZ_GP;
        }
        if (!TextUtils.isEmpty(middle) && openCdnXz) {
            return XzType.XZ_CENTER;
        }
        if (!TextUtils.isEmpty(gp)) {
            return XzType.XZ_GP;
        }
        return XzType.OTHER;
    }

    /**
     * Passes type 0, so neither preferred branch applies. XZ_CENTER then needs the cloud flag and
     * a non-empty first argument, and ad-download config must be off.
     */
    public static boolean isCenterXz(String xzType, String gp) {
        return XzType.XZ_CENTER == resolveXzTypeSimple(0, xzType, gp, null);
    }
}
