package app.util2;

import android.content.Context;

import adutil.ActivityLauncher;

/**
 * The app a landing page offers: opened when it is installed, else fetched from its url.
 */
public class TrackUrlDao {

    /** The package is installed: it is opened. */
    public static boolean handleInstalled(Context context, String adId, String url, String packageName) {
        return ActivityLauncher.launchApp(context, packageName);
    }

    /** The package is not installed: its url opens in the market, else the browser. */
    public static boolean handleDownload(Context context, String url, String packageName, String adId) {
        return ActivityLauncher.launchMarket(context, url, packageName, adId);
    }
}
