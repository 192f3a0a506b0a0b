// Stand-in for the AppLuck ad SDK (com.appluck.sdk; ad network, not rebuilt): init succeeds, a placement loads at once, its entrance is a plain purple view of the loaded size at the given point; a click opens the interactive page; the listener hears each step on the main thread. The placement cache and reports are the tree's own (app.placement).
package com.appluck.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appluck.sdk.server.dto.PlacementDtoV2;

import java.util.HashMap;
import java.util.Map;

import app.placement.PlacementCache;
import app.placement.PlacementReporter;

public final class AppLuckSDK {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, int[]> sizes = new HashMap<>();
    private static final Map<String, View> entrances = new HashMap<>();
    private static AppLuckSDKListener listener;
    private static boolean sdkInit;
    private static Activity startActivity;

    private AppLuckSDK() {
    }

    public static AppLuckSDKListener getListener() {
        return listener;
    }

    public static void setListener(AppLuckSDKListener sdkListener) {
        listener = sdkListener;
    }

    public static Activity getStartActivity() {
        return startActivity;
    }

    public static void init(String appKey) {
        sdkInit = true;
        post(() -> listener.onInitSuccess());
    }

    public static boolean isSDKInit() {
        return sdkInit;
    }

    public static void setSDKInit(boolean init) {
        sdkInit = init;
    }

    /** No advertising id without Play services. */
    public static String getGAID() {
        return "";
    }

    public static void loadPlacement(String placementId, String type, int width, int height) {
        sizes.put(placementId, new int[]{width, height});
        post(() -> listener.onPlacementLoadSuccess(placementId));
    }

    public static void showInteractiveEntrance(Activity activity, String placementId, float top, float left, int mode) {
        int[] size = sizes.get(placementId);
        if (activity == null || size == null) {
            return;
        }
        startActivity = activity;
        hideInteractiveEntrance(activity, placementId);
        View entrance = new View(activity);
        entrance.setBackgroundColor(0xFF9C27B0);
        entrance.setX(left);
        entrance.setY(top);
        entrance.setOnClickListener(v -> {
            listener.onUserInteraction(placementId, getGAID());
            openInteractiveAdsWithoutReport(placementId, 0, mode);
        });
        activity.addContentView(entrance, new FrameLayout.LayoutParams(size[0], size[1]));
        entrances.put(placementId, entrance);
    }

    public static void hideInteractiveEntrance(Activity activity, String placementId) {
        View entrance = entrances.remove(placementId);
        if (entrance != null && entrance.getParent() != null) {
            ((ViewGroup) entrance.getParent()).removeView(entrance);
        }
    }

    public static PlacementDtoV2 getPlacementInCache(String placementId) {
        return PlacementCache.placements.get(placementId);
    }

    public static void openInteractiveAdsWithoutReport(String placementId, int mode, int times) {
        post(() -> listener.onInteractiveAdsDisplayed(placementId));
    }

    public static void reportPlacementEvent(String placementId, String creativeId, String event, String gaid) {
        PlacementReporter.report(placementId, creativeId, event, gaid);
    }

    private static void post(Runnable event) {
        MAIN.post(() -> {
            if (listener != null) event.run();
        });
    }

    public interface AppLuckSDKListener {
        void onInitSuccess();

        void onInitFailed(Error error);

        void onPlacementLoadSuccess(String placementId);

        void onInteractiveAdsDisplayed(String placementId);

        void onUserInteraction(String placementId, String userId);

        void onInteractiveAdsHidden(String placementId, int duration);
    }
}
