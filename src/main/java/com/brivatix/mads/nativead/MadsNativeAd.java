package com.brivatix.mads.nativead;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivatix.mads.interstitial.MadsInterstitialAd;

import java.util.Collections;
import java.util.List;

import ad.action.ActionTrigger;
import ad.action.AdViewBinder;
import ad.action.ImpressionUtils;
import ad.action.ViewImpressionTracker;
import ad.core.AdFormat;
import ad.redirect.AdData;
import ad.redirect.CreativeData;
import ad.types.AdCallbacks.AdActionListener.AdAction;
import ad.types.AdLoader;
import ad.types.BaseAd;
import ad.types.NativeAd;

/**
 * Mads native ad: loaded like the full-screen ads, its creative is laid out by the app in its own
 * views, which prepare() binds: a click runs the ad's click action (ActionTrigger) and is counted
 * when the action begins; the impression is counted once half the ad view stays on screen for a
 * second (ViewImpressionTracker).
 */
public class MadsNativeAd extends MadsInterstitialAd implements NativeAd {
    private static final int IMPRESSION_PERCENT = 50;
    private static final int IMPRESSION_MILLIS = 1000;
    private View adContainer;
    private ViewImpressionTracker impressionTracker;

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
     * Binds the clickable views and tracks the impression of view.
     */
    @Override
    public void prepare(View view, List<View> clickViewList, FrameLayout.LayoutParams params) {
        adContainer = view;
        final AdData adData = getAdData();
        if (adData == null) {
            return;
        }
        final ActionTrigger trigger = new ActionTrigger(adData, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    ImpressionUtils.reportDefaultClick(adData);
                    notifyAdAction(AdAction.AD_ACTION_CLICKED);
                }
            }
        });
        if (clickViewList != null) {
            for (View clickView : clickViewList) {
                clickView.setOnClickListener(v -> {
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    trigger.handleClick(v.getContext(), rect);
                });
            }
        }
        if (impressionTracker == null) {
            impressionTracker = new ViewImpressionTracker(mContext);
        }
        impressionTracker.trackView(view, new AdViewBinder() {
            private boolean recorded;

            @Override
            public void attachView(View shown) {
                ImpressionUtils.reportDefaultShow(adData);
                notifyAdAction(AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void detachView() {
                recorded = true;
            }

            @Override
            public int getLayoutId() {
                return IMPRESSION_MILLIS;
            }

            @Override
            public int getViewId() {
                return IMPRESSION_PERCENT;
            }

            @Override
            public Integer getCardLevel() {
                return null;
            }

            @Override
            public boolean isInvalid() {
                return recorded;
            }
        });
    }

    @Override
    public void destroy() {
        if (impressionTracker != null) {
            impressionTracker.destroy();
            impressionTracker = null;
        }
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
