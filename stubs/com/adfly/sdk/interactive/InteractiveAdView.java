// Stand-in for the AdFly ad SDK's interactive view (com.adfly.sdk; ad network, not rebuilt): showAd loads at once and fills the view, sized as asked, with a plain blue view; clicks report to the listener.
package com.adfly.sdk.interactive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

public class InteractiveAdView extends FrameLayout {
    private InteractiveAdListener listener;
    private AdflyAd ad;

    public InteractiveAdView(Context context) {
        super(context);
    }

    public void setAdListener(InteractiveAdListener adListener) {
        listener = adListener;
    }

    public void showAd(int width, int height, boolean extra, String unitId) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            if (listener != null) listener.onAdLoadFailure(new AdflyAd(unitId), new AdError(1, "view not attached"));
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        removeAllViews();
        ad = new AdflyAd(unitId);
        View creative = new View(getContext());
        creative.setBackgroundColor(0xFF2196F3);
        creative.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(ad);
        });
        addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdLoaded(ad);
            listener.onAdImpression(ad);
        }
    }
}
