// Stand-in for the Tapjoy SDK (a mediated ad network, not rebuilt): app.core.AdManager reports its version; the offer wall is a plain full-screen view that a click closes; completeOffer() earns the player currency as a finished offer would; events on the main thread.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class Tapjoy {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean connected;
    private static String userId;
    private static TJEarnedCurrencyListener listener;

    private Tapjoy() {
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void connect(Context context, String sdkKey) {
        connected = true;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    /** Driver: the user the offer wall credits. */
    public static String getUserID() {
        return userId;
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener currencyListener) {
        listener = currencyListener;
    }

    public static void showOfferwall(Activity activity) {
        if (!connected) return;
        View wall = new View(activity);
        wall.setBackgroundColor(0xFF3F51B5);
        wall.setOnClickListener(v -> ((ViewGroup) v.getParent()).removeView(v));
        activity.addContentView(wall, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Driver: the player finished an offer worth the amount. */
    public static void completeOffer(String currencyName, int amount) {
        MAIN.post(() -> {
            if (listener != null) listener.onEarnedCurrency(currencyName, amount);
        });
    }
}
