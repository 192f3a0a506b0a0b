/*
 * Keeps placement data for each key sk. It fills that data from local storage or a built-in
 * fallback, refreshes it from the ad server in the background, and shows its creatives as an image
 * overlay on activities. preload must run first for a key: it makes sure an entry exists and
 * starts at most one fetch at a time, which it tracks in loadStates. addOverlay then adds a
 * transparent full-screen layer to an activity and starts scheduleShow, which calls showCreative
 * every 30 seconds until the activity is destroyed. One ImageView per key moves between layers,
 * and hideCreative and addOverlay switch its visibility, which showCreative honours.
 */
package app.placement;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appluck.sdk.AppLuckSDK;
import com.appluck.sdk.server.dto.PlacementDtoV2;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import app.web.ContextProvider;
import http.HttpClient;
import json.JsonUtil;
import util.StringUtil;

public final class PlacementCache {
    /**
     * Placement for each key. Writes happen under the class lock, either inside the synchronized
     * preload or in the synchronized block of fetchPlacement.
     */
    public static final HashMap<String, PlacementDtoV2> placements = new HashMap<>();
    /**
     * Fetch progress for each key. A missing entry counts the same as NONE, meaning a fetch may
     * start.
     */
    public static final HashMap<String, LoadState> loadStates = new HashMap<>();
    /**
     * Built-in creatives, filled once by the static block below. They are used only to build a
     * fallback placement when neither memory nor local storage has one.
     */
    public static final ArrayList<PlacementDtoV2.Creative> creatives = new ArrayList<>();
    /**
     * One image view per key, reused across activities. Its visibility is the hide flag that
     * showCreative reads.
     */
    public static final HashMap<String, ImageView> placeholderViews = new HashMap<>();
    /**
     * For each key, the overlay layer added to each activity. An activity is removed once
     * scheduleShow finds it destroyed.
     */
    public static HashMap<String, Map<Activity, FrameLayout>> activityOverlays = new HashMap<>();
    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class, so
     * that thread must have a looper; posted show ticks run there.
     */
    public static final Handler handler = new Handler();

    static {
        creatives.add(new PlacementDtoV2.Creative(7, "https://cdn.example/images/f4d17d572bd0444bb5daabdf6f4d2ce4.gif"));
        creatives.add(new PlacementDtoV2.Creative(14, "https://cdn.example/images/dd1acb1b9ef3405e8bad792296a83d80.gif"));
        creatives.add(new PlacementDtoV2.Creative(20, "https://cdn.example/images/a2124dc2df064864a3a0517dcc859268.gif"));
        creatives.add(new PlacementDtoV2.Creative(21, "https://cdn.example/images/9d8c56674e4a4d3cacf0b39ca493d3d7.gif"));
        creatives.add(new PlacementDtoV2.Creative(23, "https://cdn.example/images/ec79c18e75274753809f61d43a663a12.gif"));
        creatives.add(new PlacementDtoV2.Creative(24, "https://cdn.example/images/3756ff2e6af14fc8b83570b99e0afcab.gif"));
        creatives.add(new PlacementDtoV2.Creative(28, "https://cdn.example/images/a3aeeeb6611a43888e55d17efa55bae2.gif"));
    }

    /**
     * Blocking network call. It downloads the placement for the key, reads its data object, stamps
     * the requested size on it and shuffles its creatives so each fetch shows them in a new order.
     * Network failures propagate as IOException; only the local save is best effort. It runs on a
     * pool thread through the task queued by preload.
     */
    public static void fetchPlacement(final String sk, final String gaid, final String type, final int width, final int height)
            throws IOException {
        final PlacementDtoV2 placement = JsonUtil.parseObject(HttpClient.connect(String.format("https://ads.example/api/v1/placement/get/v2?sk=%s&gaid=%s&type=%s&width=%s&height=%s", sk, gaid, type, width, height))
                .ignoreContentType(true)
                .ignoreHttpErrors(true)
                .header("User-Agent", PlacementReporter.userAgent)
                .execute()
                .body()).getObject("data", PlacementDtoV2.class);
        placement.setWidth(width);
        placement.setHeight(height);
        Collections.shuffle(placement.getCreatives());
        // Same lock as the synchronized preload, since this code runs on a pool thread.
        synchronized (PlacementCache.class) {
            placements.put(sk, placement);
        }

        try {
            String placementString = JsonUtil.toJson(placement);
            SharedPreferences pref = ContextProvider.getApplication()
                    .getSharedPreferences("appLuck_properties", Context.MODE_PRIVATE);

            // Saved under the key that preload reads on a cold start, so the last fetched
            // placement survives a restart. commit writes synchronously, which blocks only this
            // pool thread.
            pref.edit().putString("appLuck_2020_Placement_" + sk, placementString).commit();
        } catch (Throwable e) {
        }
    }

    /**
     * Makes sure a cached placement exists for the key at once, then starts a background refresh
     * unless one is running or already done. Example: on a first call with nothing stored, a
     * fallback placement is cached, the state becomes LOADING and a fetch is queued; a second call
     * before that fetch ends queues nothing. The listener is told of success immediately, before
     * the fetch finishes. Only a rejected task skips the listener, because the rejection is
     * rethrown.
     */
    public static synchronized void preload(final String sk, final String gaid, final String type, final int width, final int height) {
        // 取内存或本地缓存
        if (!placements.containsKey(sk)) {
            SharedPreferences pref = ContextProvider.getApplication()
                    .getSharedPreferences("appLuck_properties", Context.MODE_PRIVATE);
            PlacementDtoV2 localPlacement = null;
            String localJson = pref.getString("appLuck_2020_Placement_" + sk, null);
            if (!StringUtil.isEmpty(localJson)) {
                try {
                    localPlacement = JsonUtil.fromJson(localJson, PlacementDtoV2.class);
                } catch (Throwable e) {
                }
            }
            if (localPlacement != null) {
                placements.put(sk, localPlacement);
            } else {
                // Fallback when nothing is stored. It uses the requested size, a preload scene
                // link for the current GAID, and a shuffled copy of the built-in creatives, so the
                // shared list keeps its order.
                PlacementDtoV2 walkRobotPlacement = new PlacementDtoV2();
                walkRobotPlacement.setWidth(width);
                walkRobotPlacement.setHeight(height);
                String ad_id = AppLuckSDK.getGAID();
                String link = String.format("https://ads.example/scene?sk=%s&lzdid=%s&preload=1", sk, ad_id);
                walkRobotPlacement.setLink(link);
                ArrayList<PlacementDtoV2.Creative> creativesClone = new ArrayList<>(creatives);
                Collections.shuffle(creativesClone);
                walkRobotPlacement.setCreatives(creativesClone);
                placements.put(sk, walkRobotPlacement);
            }
        }

        // 发请求
        LoadState loadState = loadStates.get(sk);
        // LOADED is never reset here, so a key that fetched once is not fetched again. NONE after
        // a failure lets the next call retry.
        if (loadState == null || loadState == LoadState.NONE) {
            loadStates.put(sk, LoadState.LOADING);
            Runnable task = () -> {
                try {
                    fetchPlacement(sk, gaid, type, width, height);
                    synchronized (PlacementCache.class) {
                        loadStates.put(sk, LoadState.LOADED);
                    }
                } catch (Throwable e) {
                    synchronized (PlacementCache.class) {
                        loadStates.put(sk, LoadState.NONE);
                    }
                }
            };
            try {
                ExecutorHolder.executor.execute(task);
            } catch (RejectedExecutionException e) {
                // Undo LOADING so that a later call can retry.
                loadStates.put(sk, LoadState.NONE);
                throw e;
            }
        }
        AppLuckSDK.getListener().onPlacementLoadSuccess(sk);
    }

    /**
     * Self-repeating show loop for one activity layer: each tick shows a creative and reposts
     * itself 30 seconds later. The tick that finds the activity destroyed stops the loop and
     * removes the activity's layer entry, so that removal can lag the destruction by up to 30
     * seconds.
     */
    public static void scheduleShow(final Activity activity, final FrameLayout container, final String sk, float yInPc, float xInPc) {
        if (!activity.isDestroyed()) {
            showCreative(activity, container, sk, yInPc, xInPc);
            handler.postDelayed(() -> scheduleShow(activity, container, sk, yInPc, xInPc), 30 * 1000L);
        } else {
            Map<Activity, FrameLayout> views = activityOverlays.get(sk);
            if (views != null) {
                views.remove(activity);
            }
        }
    }

    /**
     * The method lock covers only the posting; the body runs later on the UI thread. The first
     * call for a key creates its map. The first call for an activity adds a transparent
     * full-screen layer above its content and starts the show loop. A repeat call for the same
     * activity only makes the key's image visible again, undoing hideCreative.
     */
    public static synchronized void addOverlay(final Activity activity, final String sk, final float yInPc, final float xInPc) {
        activity.runOnUiThread(() -> {
            final Map<Activity, FrameLayout> activityViews = activityOverlays.get(sk);
            if (activityViews == null) {
                HashMap<Activity, FrameLayout> views = new HashMap<>();
                FrameLayout layout = new FrameLayout(activity);
                layout.setBackgroundColor(Color.TRANSPARENT);
                activity.addContentView(layout, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                handler.post(() -> scheduleShow(activity, layout, sk, yInPc, xInPc));
                views.put(activity, layout);
                activityOverlays.put(sk, views);
            } else {
                if (activityViews.get(activity) == null) {
                    FrameLayout layout = new FrameLayout(activity);
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    activity.addContentView(layout, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    handler.post(() -> scheduleShow(activity, layout, sk, yInPc, xInPc));
                    activityViews.put(activity, layout);
                } else {
                    ImageView imageView = placeholderViews.get(sk);
                    if (imageView != null) {
                        activity.runOnUiThread(() -> {
                            try {
                                imageView.setVisibility(View.VISIBLE);
                            } catch (Throwable e) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows the next creative of the cached placement on the given layer and reports a show.
     * Nothing happens if no placement is cached, placement.pop() yields null, or the activity is
     * destroyed. If the existing image is not VISIBLE, the whole round is skipped, so hideCreative
     * lasts until addOverlay restores the image.
     */
    public static void showCreative(Activity activity, FrameLayout layout, String sk, float yInPc, float xInPc) {
        final PlacementDtoV2 placement = AppLuckSDK.getPlacementInCache(sk);
        if (placement == null) {
            return;
        }
        final PlacementDtoV2.Creative creative = placement.pop();
        if (creative == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(() -> {
            ImageView imageView = placeholderViews.get(sk);
            if (imageView == null) {
                // The view is kept for later screens, so it holds the application, not this activity.
                imageView = new ImageView(activity.getApplicationContext());
                placeholderViews.put(sk, imageView);
            } else {
                if (imageView.getVisibility() != View.VISIBLE) {
                    return;
                }
            }
            imageView.setOnClickListener(v -> {
                AppLuckSDK.openInteractiveAdsWithoutReport(sk, 0, 1);
                AppLuckSDK.reportPlacementEvent(sk, creative.getId().toString(), "click", AppLuckSDK.getGAID());
            });
            // A view can have only one parent, so it is detached from the previous layer before
            // addView, which would throw otherwise.
            if (imageView.getParent() != null)
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            // The size is the width and height stored on the placement, in pixels. xInPc and yInPc
            // are applied directly as pixel offsets by setX and setY.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(placement.getWidth(), placement.getHeight());
            imageView.setX(xInPc);
            imageView.setY(yInPc);
            imageView.setVisibility(View.VISIBLE);
            // Loading is asynchronous: the view is attached and the show reported before the image
            // arrives.
            Glide.with(layout).load(creative.getSrc()).into(imageView);
            layout.addView(imageView, flp);
            AppLuckSDK.reportPlacementEvent(sk, creative.getId().toString(), "show", AppLuckSDK.getGAID());
        });
    }

    /**
     * Hides the key's image on the activity's UI thread, after which showCreative skips rounds
     * until addOverlay makes the image visible again. A null or destroyed activity is ignored.
     */
    public static void hideCreative(Activity activity, String sk) {
        if (activity != null && !activity.isDestroyed()) {
            ImageView imageView = placeholderViews.get(sk);
            if (imageView != null) {
                activity.runOnUiThread(() -> {
                    try {
                        imageView.setVisibility(View.GONE);
                    } catch (Throwable e) {
                    }
                });
            }
        }
    }

    /**
     * NONE means no fetch is running and a retry is allowed; LOADING means a fetch task is queued
     * or running; LOADED means a fetch succeeded.
     */
    public enum LoadState {
        NONE, LOADING, LOADED
    }
}
