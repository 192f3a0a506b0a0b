/*
 * Bridges a banner from the underlying ad library to the host's IBannerAd contract. loadBannerAd
 * initialises the SDK, builds a BannerAd, wires its load and action callbacks to the host
 * BannerAdListener, and starts loading. showAd later puts the banner's view into a container. The
 * banner field is the state the two calls share, so showAd does nothing until a load has created
 * it.
 */
package com.dorvanor.san.sdk;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.dorvanor.base.banner.BannerAdListener;
import com.dorvanor.base.banner.BannerAdParam;
import com.dorvanor.base.banner.IBannerAd;
import com.dorvanor.sdk.adapter.SdkInitializer;
import com.wgs.sdk.advance.BxmExtData;

import ad.core.AdError2;
import ad.core.AdSize;
import ad.core.BannerAd;

import ad.types.AdCallbacks;

import ads.loader.BaseAdLoader;

@Keep
public class SanBannerAd implements IBannerAd {

    /**
     * Written by loadBannerAd and read by showAd; stays null until a load gets past SDK
     * initialisation.
     */
    public BannerAd banner;

    @Override
    @Keep
    public void loadBannerAd(Context context, BannerAdParam param, final BannerAdListener bannerListener) {

        try {
            // Runs before any ad object is built; if it throws, setup stops and the catch block
            // reports the error.
            SdkInitializer.init(context, param.getAppId());
            banner = new BannerAd(context, param.getAdPosition());
            banner.setAdSize(AdSize.BANNER);

            // A successful load is reported as onNativeExpressAdLoad, and a failure passes the
            // library's code and message through unchanged.
            banner.setLoadListener(new AdCallbacks.AdLoadCallback() {
                @Override
                public void onAdLoaded(BaseAdLoader baseAdLoader) {
                    if (bannerListener != null) {
                        bannerListener.onNativeExpressAdLoad();
                    }
                }

                @Override
                public void onAdLoadError(AdError2 adError2) {
                    if (bannerListener != null) {
                        bannerListener.onAdError(adError2.getErrorCode(), adError2.getErrorMessage());
                    }
                }
            });

            banner.setAdActionListener(new AdCallbacks.AdActionListener() {
                @Override
                public void onAdClosed(boolean closeByUser) {
                    if (bannerListener != null) {
                        bannerListener.onAdDislike();
                    }
                }

                @Override
                public void onAdCompleted() {

                }

                @Override
                public void onAdError(AdError2 adError2) {
                    if (bannerListener != null) {
                        bannerListener.onAdError(adError2.getErrorCode(), adError2.getErrorMessage());
                    }
                }

                @Override
                public void onAdClicked() {
                    if (bannerListener != null) {
                        bannerListener.onAdClicked();
                    }
                }

                // The library's impression event becomes the host's onAdShow.
                @Override
                public void onAdImpression() {
                    if (bannerListener != null) {
                        bannerListener.onAdShow();
                    }
                }
            });

            // Both listeners are attached before loading starts, so callbacks fired during loading
            // reach the host.
            banner.load();

        } catch (Throwable e) {
            if (bannerListener != null) {
                bannerListener.onAdError(0, "");
            }
        }
    }

    @Override
    @Keep
    public void showAd(Context context, ViewGroup container) {
        // Without a banner or a container nothing happens; otherwise the old children are cleared,
        // so the banner view becomes the container's only child.
        if (banner != null && container != null) {
            container.removeAllViews();
            container.addView(banner.getAdView());
        }
    }

    @Override
    @Keep
    public void destroy() {

    }

    @Keep
    @Override
    public BxmExtData getExtData() {
        return null;
    }
}
