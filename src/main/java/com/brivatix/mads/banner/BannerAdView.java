package com.brivatix.mads.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.types.AdCallbacks;
import ad.types.BannerAd;
import ad.types.BaseAd;

/**
 * The view an ad.core.BannerAd hands out: it holds the view of the banner ad bound to it and tells
 * its listener when its window becomes visible or hidden.
 */
public class BannerAdView extends FrameLayout {

    public interface BannerWindowStatusListener {
        void onVisible();

        void onInvisible();
    }

    private BannerWindowStatusListener windowStatusListener;
    private AdCallbacks.AdActionListener actionListener;
    private BannerAd bannerAd;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBannerWindowStatusListener(BannerWindowStatusListener listener) {
        windowStatusListener = listener;
    }

    public void setAdActionListener(AdCallbacks.AdActionListener listener) {
        actionListener = listener;
    }

    public boolean hasBannerAd() {
        return bannerAd != null;
    }

    public boolean isShowingAd(BaseAd ad) {
        return ad != null && ad == bannerAd;
    }

    /**
     * Shows the given ad in place of the current one.
     */
    public void setBannerAdWrapper(BannerAd ad) {
        View adView = ad.getAdView();
        removeAllViews();
        bannerAd = ad;
        ad.setAdActionListener(actionListener);
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * A newly loaded ad replaces the shown one, keeping the listener.
     */
    public void refreshAd(BannerAd ad) {
        setBannerAdWrapper(ad);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (windowStatusListener == null) return;
        if (visibility == VISIBLE) {
            windowStatusListener.onVisible();
        } else {
            windowStatusListener.onInvisible();
        }
    }
}
