package ad.cpi;

import android.net.Uri;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import app.util2.AppInfo;
import logging.Logger;
import mads.stats.CpiStatusReporter;

/**
 * Tracking pings: one GET of a tracking url, reported to the CPI stats under the url's key.
 */
public class AppConfig {
    private static final String TAG = "AD.Cpi.Track";

    /**
     * Sends the ping once; true on a 2xx or 3xx answer. attempt counts from 0 of maxAttempts.
     */
    public static boolean track(String url, String trackingId, int eventType, int attempt, int maxAttempts, String adId) {
        long start = System.currentTimeMillis();
        String error = null;
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(AdConfig2.getConnectTimeout());
            connection.setReadTimeout(AdConfig2.getReadTimeout());
            connection.setInstanceFollowRedirects(false);
            String userAgent = AppInfo.getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int code = connection.getResponseCode();
            success = code >= 200 && code < 400;
            if (!success) {
                error = String.valueOf(code);
            }
        } catch (Exception e) {
            error = e.getClass().getSimpleName();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        Logger.debug(TAG, "track " + url + " success=" + success + " attempt=" + attempt + "/" + maxAttempts);
        CpiStatusReporter.report(eventType, getCpiKey(url), success ? "success" : "failed", attempt,
                System.currentTimeMillis() - start, adId, !TextUtils.isEmpty(trackingId), error);
        return success;
    }

    /** The key a url is reported under: its host. */
    public static String getCpiKey(String url) {
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }
}
