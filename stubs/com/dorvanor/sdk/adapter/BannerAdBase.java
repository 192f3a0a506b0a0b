// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): base of a network's banner adapter; the network's banner class is made by the name the adapter gives, and its events come back to the adapter's hooks.
package com.dorvanor.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dorvanor.base.banner.BannerAdListener;
import com.dorvanor.base.banner.BannerAdParam;
import com.dorvanor.base.banner.IBannerAd;
import com.dorvanor.sdk.BDAdvanceBannerAd;

public abstract class BannerAdBase extends AdapterBase<IBannerAd> {
    protected BDAdvanceBannerAd bannerAd;

    public BannerAdBase(Context context) {
        super(context);
    }

    public abstract BannerAdParam buildParam();

    public abstract void onLoadSuccess();

    public void loadAd() {
        StringBuilder reason = new StringBuilder();
        if (makeAd(reason) == null) {
            onError(-1, reason.toString());
            return;
        }
        ad.loadBannerAd(context, buildParam(), new BannerAdListener() {
            @Override
            public void onNativeExpressAdLoad() {
                onLoadSuccess();
            }

            @Override
            public void onAdError(int code, String message) {
                onError(code, message);
            }

            @Override
            public void onAdDislike() {
                onAdClosed();
            }

            @Override
            public void onAdClicked() {
                BannerAdBase.this.onAdClicked();
            }

            @Override
            public void onAdShow() {
                onAdExposed();
            }
        });
    }

    public void setAd(BDAdvanceBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void showIn(ViewGroup container) {
        if (ad != null) ad.showAd(context, container);
    }
}
