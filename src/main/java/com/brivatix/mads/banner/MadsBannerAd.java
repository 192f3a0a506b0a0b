/*
 * Adapts a banner placement to the BannerAdProvider contract. innerLoad sets the size and creates
 * an AdNetworkManager if there is none yet. It then installs a listener that keeps the loaded
 * BannerView and passes load, failure, click and impression events to the base class, and starts
 * the load. getAdView, isAdReady and getAdData read state set up by innerLoad or its listener, so
 * they return null or false before a load. onDestroy drops the view and destroys the loader.
 */
package com.brivatix.mads.banner;

import android.content.Context;
import android.view.View;

import com.brivatix.mads.base.BaseMadsAd;

import ad.core.AdError2;
import ad.core.AdFormat;
import ad.core.AdSize;
import ad.redirect.AdData;
import ad.types.AdCallbacks.AdActionListener.AdAction;
import ad.types.BannerAd;
import ad.types.BannerAdProvider;
import logging.Logger;

public class MadsBannerAd extends BaseMadsAd implements BannerAdProvider {

    private static final String TAG = "Mads.BannerAd";

    private BannerView mAdView;
    protected com.brivatix.mads.banner.AdNetworkManager mBannerLoader;
    /**
     * Default until innerLoad runs; innerLoad replaces it with the ad info's size whenever that
     * size is non-null, which overrides an earlier setAdSize call.
     */
    private AdSize mAdSize = AdSize.BANNER;

    public MadsBannerAd(Context c, String id) {
        super(c, id, null);
    }

    @Override
    public AdData getAdData() {
        if (mBannerLoader != null) {
            return mBannerLoader.getAdData();
        }

        return null;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public AdSize getAdSize() {
        return mAdSize;
    }

    @Override
    public void innerLoad() {
        super.innerLoad();

        if (getAdInfo().getAdSize() != null) {
            setAdSize(getAdInfo().getAdSize());
        }

        // The loader is built once and reused by later loads; each innerLoad sets its size and
        // listener again before calling load.
        if (mBannerLoader == null) {
            mBannerLoader = new com.brivatix.mads.banner.AdNetworkManager(mContext, getAdInfo());
        }

        mBannerLoader.setAdSize(mAdSize);
        mBannerLoader.setListener(new BannerView.BannerLoadListener() {

            @Override
            public void onBannerLoaded(BannerView bannerView) {
                // The view is stored before onAdLoaded, so isAdReady and getAdView already see it
                // if the base class's load handling reads them.
                mAdView = bannerView;
                onAdLoaded(new BannerAd(getAdInfo(), MadsBannerAd.this));
                Logger.info(TAG,"#onBannerLoaded, pid = " + getPlacementId());
            }

            @Override
            public void onBannerFailed(BannerView bannerView, AdError2 error) {
                onAdLoadError(error);
                Logger.info(TAG,"#onBannerFailed, pid = " + getPlacementId());
            }

            @Override
            public void onBannerClicked(BannerView view) {
                notifyAdAction(AdAction.AD_ACTION_CLICKED);
                Logger.info(TAG,"#onBannerClicked, pid = " + getPlacementId());
            }

            @Override
            public void onImpression(BannerView view) {
                notifyAdAction(AdAction.AD_ACTION_IMPRESSION);
                Logger.info(TAG, "#onImpression, pid = " + getPlacementId());
            }
        });

        mBannerLoader.load();
        Logger.debug(TAG,"#innerLoad() size = " + mAdSize.getWidth() + ":" + mAdSize.getHeight());
    }

    @Override
    public boolean isAdReady() {
        // Expiry wins: an expired loader makes the ad not ready even with a loaded view; otherwise
        // readiness only means a view has arrived.
        if (mBannerLoader != null && mBannerLoader.isExpired()) {
            Logger.warn(TAG, "This Ad is Expired.");
            return false;
        }

        return mAdView != null;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    public void onDestroy() {
        // Clearing the view makes isAdReady report false and getAdView return null after
        // destruction.
        mAdView = null;
        if (mBannerLoader != null){
            mBannerLoader.destroy();
        }
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }
}
