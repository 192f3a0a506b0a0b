// Stand-in for the Fyber SDK (ad network, not rebuilt): started for an app and a user, its offer wall is a plain full-screen view that a click closes; completeOffer() pays the player coins as a finished offer would; events on the main thread.
package com.fyber;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.currency.VirtualCurrencyListener;

public final class Fyber {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean started;
    private static VirtualCurrencyListener listener;
    private final String appId;
    private String userId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String id) {
        userId = id;
        return this;
    }

    public void start() {
        started = true;
    }

    public static void setVirtualCurrencyListener(VirtualCurrencyListener currencyListener) {
        listener = currencyListener;
    }

    public static void showOfferWall(Activity activity) {
        if (!started) return;
        View wall = new View(activity);
        wall.setBackgroundColor(0xFF795548);
        wall.setOnClickListener(v -> ((ViewGroup) v.getParent()).removeView(v));
        activity.addContentView(wall, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Driver: the player finished an offer worth the coins. */
    public static void completeOffer(String currencyName, double coins) {
        MAIN.post(() -> {
            if (listener != null) listener.onVirtualCurrency(currencyName, coins);
        });
    }
}
