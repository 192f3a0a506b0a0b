package cpi;

import android.net.Uri;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ad.core.Task;
import ad.core.TaskExecutor;
import logging.Logger;

/**
 * Tracking pings: each url of an ad event is requested once (GET) off the calling thread.
 */
public class AppConfig {

    /**
     * type is the event's kind (ad.cpi.AdEventType) or, for progress events, the percentage
     * played; adContext names the ad in the log.
     */
    public static void sendTracking(List<String> urls, int type, String adContext) {
        sendTracking(urls, type, adContext, null, null);
    }

    /**
     * The macro [key] in each url is replaced by value, as VAST does with [ERRORCODE].
     */
    public static void sendTracking(List<String> urls, final int type, final String adContext, String key, String value) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> targets = new ArrayList<>();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            targets.add(TextUtils.isEmpty(key) ? url : url.replace("[" + key + "]", value == null ? "" : Uri.encode(value)));
        }
        TaskExecutor.getInstance().submit(new Task("tracking") {
            @Override
            public void execute() {
                for (String url : targets) {
                    Logger.debug("AD.Tracking", "ad " + adContext + " type " + type + ": " + url + " -> " + ping(url));
                }
            }
        }, TaskExecutor.PRIORITY_IO);
    }

    private static int ping(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setInstanceFollowRedirects(true);
            return conn.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
