// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a float icon loads at once and fills the container it is given, sized by the caller, with a plain red view; it reports shown on the main thread, a click as clicked, and closeActivity(placement) as the page it opened closing.
package com.dorvanor.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvanor.sdk.manager.BDManager;

import java.util.HashMap;
import java.util.Map;

public class BDAdvanceFloatIconAd {
    private static final Map<String, BDAdvanceFloatIconAd> SHOWN = new HashMap<>();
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
        SHOWN.put(placementId, this);
        container.removeAllViews();
        container.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            if (listener != null) listener.onAdShow();
        });
    }

    /** Driver: the page that the placement's icon opened is closed. */
    public static void closeActivity(String placementId) {
        BDAdvanceFloatIconAd icon = SHOWN.get(placementId);
        if (icon != null && icon.listener != null) icon.listener.onActivityClosed();
    }
}
