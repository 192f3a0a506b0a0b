// Stand-in for the OkSpin ad SDK (com.spin.ok.gp; ad network, not rebuilt): init succeeds, a placement loads at once, its icon is a plain view whose click opens the interactive page, G-Space orders are the ones a driver adds; the listener hears each step on the main thread.
package com.spin.ok.gp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.spin.ok.gp.model.GSpaceReward;
import com.spin.ok.gp.utils.Error;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class OkSpin {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static final List<GSpaceReward.GSpaceOrder> orders = new ArrayList<>();
    private static boolean init;
    private static SpinListener listener;
    private static String userId;

    private OkSpin() {
    }

    public static boolean isInit() {
        return init;
    }

    public static void initSDK(String appId) {
        init = true;
        post(() -> listener.onInitSuccess());
    }

    public static void setListener(SpinListener spinListener) {
        listener = spinListener;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void loadIcon(String placementId) {
        loaded.add(placementId);
        post(() -> listener.onIconReady(placementId));
    }

    public static boolean isIconReady(String placementId) {
        return loaded.contains(placementId);
    }

    /** A plain orange view; the caller sizes and places it. Null, with a show failure, before the placement loaded. */
    public static View showIcon(String placementId) {
        if (!loaded.contains(placementId)) {
            post(() -> listener.onIconShowFailed(placementId, new Error("icon not loaded")));
            return null;
        }
        View icon = new View(application());
        icon.setBackgroundColor(0xFFFF9800);
        icon.setOnClickListener(v -> {
            listener.onIconClick(placementId);
            openInteractive(placementId);
        });
        return icon;
    }

    public static boolean isInteractiveReady(String placementId) {
        return loaded.contains(placementId);
    }

    public static void openInteractive(String placementId) {
        if (loaded.contains(placementId)) {
            post(() -> listener.onInteractiveOpen(placementId));
        } else {
            post(() -> listener.onInteractiveOpenFailed(placementId, new Error("interactive not loaded")));
        }
    }

    public static void openGSpace(String placementId) {
        post(() -> listener.onGSpaceOpen(placementId));
    }

    public static void queryGSpaceRewards(QueryGSpaceRewardsCallback callback) {
        GSpaceReward reward = new GSpaceReward(new ArrayList<>(orders));
        MAIN.post(() -> callback.onGetGSRewards(reward));
    }

    /** The paid orders leave the unpaid list. */
    public static void notifyGSPubTaskPayout(List<GSpaceReward.GSpaceOrder> paid, GSPubTaskPayoutCallback callback) {
        orders.removeAll(paid);
        MAIN.post(callback::onGSPubTaskPayoutSuccess);
    }

    /** Driver: the player earned a reward in the G-Space. */
    public static void addGSpaceOrder(String rewardId, String orderId) {
        orders.add(new GSpaceReward.GSpaceOrder(rewardId, orderId, System.currentTimeMillis()));
    }

    /** Driver: the player leaves the G-Space. */
    public static void closeGSpace(String placementId) {
        post(() -> listener.onGSpaceClose(placementId));
    }

    private static void post(Runnable event) {
        MAIN.post(() -> {
            if (listener != null) event.run();
        });
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface SpinListener {
        void onInitSuccess();

        void onInitFailed(Error error);

        void onIconReady(String placementId);

        void onIconLoadFailed(String placementId, Error error);

        void onIconShowFailed(String placementId, Error error);

        void onIconClick(String placementId);

        void onInteractiveOpen(String placementId);

        void onInteractiveOpenFailed(String placementId, Error error);

        void onInteractiveClose(String placementId);

        void onOfferWallOpen(String placementId);

        void onOfferWallClose(String placementId);

        void onOfferWallOpenFailed(String placementId, Error error);

        void onGSpaceOpen(String placementId);

        void onGSpaceOpenFailed(String placementId, Error error);

        void onGSpaceClose(String placementId);

        void onUserInteraction(String placementId, String data);
    }

    public interface QueryGSpaceRewardsCallback {
        void onGetGSRewards(GSpaceReward info);

        void onGetGSRewardsError(Error error);
    }

    public interface GSPubTaskPayoutCallback {
        void onGSPubTaskPayoutSuccess();

        void onGSPubTaskPayoutError(Error error);
    }
}
