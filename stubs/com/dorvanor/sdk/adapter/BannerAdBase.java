// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): base of a network's banner adapter; the network's banner class is made by the name the adapter gives, and its events come back to the adapter's hooks.
package com.dorvanor.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dorvanor.base.banner.BannerAdListener;
import com.dorvanor.base.banner.BannerAdParam;
import com.dorvanor.base.banner.IBannerAd;
import com.dorvanor.sdk.BDAdvanceBannerAd;
import com.wgs.sdk.advance.BxmExtData;

public abstract class BannerAdBase {
    protected final Context context;
    protected BDAdvanceBannerAd bannerAd;
    private IBannerAd ad;

    public BannerAdBase(Context context) {
        this.context = context;
    }

    public abstract String getAdClassName();

    public abstract BannerAdParam buildParam();

    public abstract void onLoadSuccess();

    public abstract void onError(int code, String msg);

    public abstract void onAdExposed();

    public abstract void onAdClicked();

    public abstract void onAdClosed();

    public abstract void release();

    public void loadAd() {
        try {
            ad = (IBannerAd) Class.forName(getAdClassName()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            onError(-1, String.valueOf(e));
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

    public BxmExtData getBxmExtData() {
        return ad != null ? ad.getExtData() : null;
    }

    public void setAd(BDAdvanceBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void showIn(ViewGroup container) {
        if (ad != null) ad.showAd(context, container);
    }
}
