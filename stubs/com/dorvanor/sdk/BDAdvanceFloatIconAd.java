// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a float icon loads at once and fills the container it is given, sized by the caller, with a plain red view; it reports shown on the main thread and a click as clicked.
package com.dorvanor.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvanor.sdk.manager.BDManager;

public class BDAdvanceFloatIconAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final FrameLayout container;
    private final String placementId;
    private BDAdvanceFloatIconListener listener;

    public BDAdvanceFloatIconAd(Activity activity, FrameLayout container, String placementId) {
        this.activity = activity;
        this.container = container;
        this.placementId = placementId;
    }

    public void setBdAdvanceFloatIconListener(BDAdvanceFloatIconListener iconListener) {
        listener = iconListener;
    }

    public void loadAd() {
        if (!BDManager.getStance().issInit()) {
            main.post(() -> {
                if (listener != null) listener.onAdFailed(BDAdvanceBaseAd.ERROR_NO_ADAPTER, "aggregator not initialised");
            });
            return;
        }
        View icon = new View(activity);
        icon.setBackgroundColor(0xFFF44336);
        icon.setContentDescription(placementId);
        icon.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        container.removeAllViews();
        container.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            if (listener != null) listener.onAdShow();
        });
    }
}
