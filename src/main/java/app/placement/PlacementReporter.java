/*
 * Sends placement events as JSON posts on the shared pool. Show events pass two filters first.
 * They are dropped when the current activity already has an overlay layer for the key. Each key
 * plus creative id is also reported at most once while its mark stays in reportedKeys. If a show
 * cannot be sent or queued, the mark is removed so a later show can still be reported.
 */
package app.placement;

import android.app.Activity;
import android.widget.FrameLayout;

import com.appluck.sdk.server.dto.PlacementDtoV2;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import app.web.ContextProvider;
import http.HttpClient;
import http.HttpRequest;
import json.JsonUtil;
import util.StringUtil;

public final class PlacementReporter {
    /**
     * Set from the preload WebView's settings; any request made before that sends an empty value.
     */
    public static String userAgent = "";
    public static HashSet<String> reportedKeys = new HashSet<>();

    public static void report(String sk, String creativeId, String event, String gaid) {
        // Example: key "abc" and creative "7" give the mark "abc_7".
        String key = sk + "_" + creativeId;
        if (StringUtil.equals(event, "show")) {
            Map<Activity, FrameLayout> activityViews = PlacementCache.activityOverlays.get(sk);
            if (activityViews != null && activityViews.containsKey(ContextProvider.getCurrentActivity())) {
                return;
            }
            synchronized (reportedKeys) {
                if (!reportedKeys.add(key)) {
                    return;
                }
            }
        }
        Runnable task = () -> {
            PlacementDtoV2.ReportInfo body = new PlacementDtoV2.ReportInfo();
            body.setEvent(event);
            body.setCreativeId(creativeId);
            body.setSk(sk);
            body.setGaid(gaid);
            body.setV("1.0.2");
            try {
                HttpClient.connect("https://ads.example/api/v1/placement/report")
                        .ignoreContentType(true)
                        .ignoreHttpErrors(true)
                        .method(HttpRequest.Method.POST)
                        .header("User-Agent", userAgent)
                        .header("Content-Type", "application/json;charset=UTF-8")
                        .requestBody(JsonUtil.toJson(body))
                        .execute();
            } catch (Throwable e) {
                // Any send failure, including a network error, clears the show mark.
                forgetShow(event, key);
            }
        };
        try {
            ExecutorHolder.executor.execute(task);
        } catch (RejectedExecutionException e) {
            forgetShow(event, key);
            // The mark is cleared before the rejection reaches the caller.
            throw e;
        }
    }

    /** A show that was not sent is not marked as reported. */
    private static void forgetShow(String event, String key) {
        if (StringUtil.equals(event, "show")) {
            synchronized (reportedKeys) {
                reportedKeys.remove(key);
            }
        }
    }
}
