// Stand-in for the ironSource SDK (ad network, not rebuilt): the offer wall is a plain full-screen view that a click closes; completeOffer() credits the player as a finished offer would; events on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.sdk.OfferwallListener;

public final class IronSource {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Activity activity;
    private static String userId;
    private static OfferwallListener listener;
    private static int totalCredits;

    private IronSource() {
    }

    public static void init(Activity hostActivity, String appKey) {
        activity = hostActivity;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /** Driver: the user the offer wall credits. */
    public static String getUserId() {
        return userId;
    }

    public static void setOfferwallListener(OfferwallListener offerwallListener) {
        listener = offerwallListener;
    }

    public static void showOfferwall() {
        if (activity == null) return;
        View wall = new View(activity);
        wall.setBackgroundColor(0xFF00796B);
        wall.setOnClickListener(v -> {
            ((ViewGroup) v.getParent()).removeView(v);
            if (listener != null) listener.onOfferwallClosed();
        });
        activity.addContentView(wall, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MAIN.post(() -> {
            if (listener != null) listener.onOfferwallOpened();
        });
    }

    /** Driver: the player finished an offer worth the credits. */
    public static void completeOffer(int credits) {
        totalCredits += credits;
        int total = totalCredits;
        MAIN.post(() -> {
            if (listener != null) listener.onOfferwallAdCredited(credits, total, false);
        });
    }
}
