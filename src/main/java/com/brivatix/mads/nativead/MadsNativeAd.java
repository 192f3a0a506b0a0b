package com.brivatix.mads.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivatix.mads.interstitial.MadsInterstitialAd;

import java.util.Collections;
import java.util.List;

import ad.core.AdFormat;
import ad.redirect.CreativeData;
import ad.types.AdCallbacks.AdActionListener.AdAction;
import ad.types.AdLoader;
import ad.types.BaseAd;
import ad.types.NativeAd;

/**
 * Mads native ad: loaded like the full-screen ads, its creative is laid out by the app in its own
 * views, which prepare() binds for clicks.
 */
public class MadsNativeAd extends MadsInterstitialAd implements NativeAd {
    private View adContainer;

    public MadsNativeAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.NATIVE;
    }

    @Override
    protected BaseAd wrap() {
        return new BaseAd(getAdInfo(), this);
    }

    private CreativeData creative() {
        return getAdData() == null ? null : getAdData().getCreative();
    }

    @Override
    public void prepare(View view, FrameLayout.LayoutParams params) {
        prepare(view, Collections.singletonList(view), params);
    }

    /**
     * Binds the clickable views and reports the impression.
     */
    @Override
    public void prepare(View view, List<View> clickViewList, FrameLayout.LayoutParams params) {
        adContainer = view;
        if (clickViewList != null) {
            for (View clickView : clickViewList) {
                clickView.setOnClickListener(v -> notifyAdAction(AdAction.AD_ACTION_CLICKED));
            }
        }
        show();
    }

    @Override
    public void destroy() {
        adContainer = null;
    }

    @Override
    public String getPosterUrl() {
        return creative() == null ? "" : creative().getImageUrl();
    }

    @Override
    public String getTitle() {
        return creative() == null ? "" : creative().getTitle();
    }

    @Override
    public String getContent() {
        return creative() == null ? "" : creative().getDescription();
    }

    @Override
    public String getIconUrl() {
        return creative() == null ? "" : creative().getIconUrl();
    }

    @Override
    public String getCallToAction() {
        return creative() == null ? "" : creative().getCtaText();
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return adContainer instanceof ViewGroup ? (ViewGroup) adContainer : null;
    }

    @Override
    public AdLoader getNativeAd() {
        return this;
    }

    /**
     * The icon is given as a URL (getIconUrl); this ad builds no icon view.
     */
    @Override
    public View getAdIconView() {
        return null;
    }

    /**
     * The poster is given as a URL (getPosterUrl); this ad builds no media view.
     */
    @Override
    public View getAdMediaView(Object... reserved) {
        return null;
    }
}
