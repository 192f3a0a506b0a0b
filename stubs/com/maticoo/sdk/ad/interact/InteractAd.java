// Stand-in for the Maticoo ad SDK's interact ad (com.maticoo.sdk; ad network, not rebuilt): a load is ready at once with a plain green entrance view; it reports the entrance shown once attached, and a click opens the full-screen page.
package com.maticoo.sdk.ad.interact;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InteractAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String placementId;
    private InteractAdListener listener;

    public InteractAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setAdListener(InteractAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        View entrance = new View(activity);
        entrance.setBackgroundColor(0xFF4CAF50);
        entrance.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onInteractAdEntranceShowed(placementId);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        entrance.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInteractAdEntranceClick(placementId);
                listener.onInteractAdFullScreenOpened(placementId);
            }
        });
        main.post(() -> {
            if (listener != null) listener.onInteractAdReady(placementId, entrance);
        });
    }
}
