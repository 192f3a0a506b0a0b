package adutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util2.AdSupport;
import logging.Logger;

/**
 * Opens a click's target outside the app: the browser, the app market or an installed app.
 */
public class ActivityLauncher {
    private static final String TAG = "Mads.ActivityLauncher";
    private static final String MARKET_PACKAGE = "com.android.vending";

    private static boolean start(Context context, Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.warn(TAG, "start failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Opens url in a browser: directly when noChooser, else through the system chooser.
     */
    public static boolean launchBrowser(Context context, String url, boolean noChooser) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        return start(context, noChooser ? view : Intent.createChooser(view, null));
    }

    /**
     * Opens url in the market app when it is installed, else the market's own link of the package,
     * else url in the browser.
     */
    public static boolean launchMarket(Context context, String url, String packageName, String adId) {
        Logger.debug(TAG, "launchMarket " + packageName + ", ad " + adId);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (AdSupport.isGpAvailable(context)) {
            market.setPackage(MARKET_PACKAGE);
        }
        if (start(context, market)) {
            return true;
        }
        if (!TextUtils.isEmpty(packageName)
                && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
            return true;
        }
        return launchBrowser(context, url, true);
    }

    /**
     * Opens the launcher activity of an installed package; false when it has none or it can't start.
     */
    public static boolean launchApp(Context context, String packageName) {
        Intent launch = TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        return launch != null && start(context, launch);
    }
}
