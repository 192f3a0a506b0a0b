// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk 11.x); ads are not rebuilt: see StandInNetwork.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/** A banner: a plain coloured box once loaded; displayed when a loaded banner is on screen, hidden when it leaves. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean loaded;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        StandInNetwork.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (StandInNetwork.noFill) {
                    if (listener != null) listener.onAdLoadFailed(adUnitId, StandInNetwork.error(StandInNetwork.NO_FILL, "No Fill"));
                    return;
                }
                loaded = true;
                setBackgroundColor(Color.rgb(63, 81, 181));
                if (listener != null) listener.onAdLoaded(ad());
                if (isAttachedToWindow() && listener != null) listener.onAdDisplayed(ad());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) listener.onAdDisplayed(ad());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loaded && listener != null) listener.onAdHidden(ad());
    }

    private MaxAd ad() {
        return StandInNetwork.ad(adUnitId, MaxAdFormat.BANNER, null);
    }
}
