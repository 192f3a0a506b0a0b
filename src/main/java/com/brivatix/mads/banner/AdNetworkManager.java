package com.brivatix.mads.banner;

import android.content.Context;
import android.view.View;

import com.brivatix.mads.base.BaseAdLoader;

import ad.action.ImpressionUtils;
import ad.banner.BannerFactory;
import ad.banner.BaseBanner;
import ad.core.AdError2;
import ad.core.AdInstance;
import ad.core.AdSize;
import ad.redirect.AdData;
import app.util2.DensityUtils;

/**
 * Loads the banner of a Mads position (BaseAdLoader: one ad asked from the ad server, its creative
 * loaded), then renders it with the banner of its creative format (BannerFactory) into a
 * BannerView of the banner's size, handed to the listener on the main thread. The impression is
 * counted once half the banner stays on screen for a second; a click is counted when its action
 * begins.
 */
public class AdNetworkManager extends BaseAdLoader {
    private static final int VISIBLE_MILLIS = 1000;
    private AdSize adSize = AdSize.BANNER;
    private BannerView.BannerLoadListener listener;
    private BaseBanner banner;
    private BannerCallback bannerCallback;
    private volatile boolean destroyed;

    public AdNetworkManager(Context context, AdInstance adInstance) {
        super(context, adInstance);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setListener(BannerView.BannerLoadListener listener) {
        this.listener = listener;
    }

    public AdData getAdData() {
        return adData;
    }

    /** The loaded ad's offline validity has run out. */
    public boolean isExpired() {
        AdData ad = adData;
        return ad != null && ad.isOfflineExpired();
    }

    @Override
    public void load() {
        destroyed = false;
        super.load();
    }

    /** The ad is loaded (main thread): its banner is rendered. */
    @Override
    protected void AdError() {
        final AdData ad = adData;
        if (destroyed || listener == null || ad == null) {
            return;
        }
        final BannerView view = new BannerView(context);
        view.setMinimumWidth(DensityUtils.dpToPx(adSize.getWidth()));
        view.setMinimumHeight(DensityUtils.dpToPx(adSize.getHeight()));
        banner = BannerFactory.getInstance().createBanner(ad.getFormatId());
        if (banner == null) {
            listener.onBannerFailed(view, AdError2.UNSUPPORTED_CREATE_TYPE);
            return;
        }
        final AdError2[] failure = new AdError2[1];
        bannerCallback = new BannerCallback() {
            @Override
            public void onViewShown(View shown) {
                VisibilityTracker tracker = new VisibilityTracker(context, shown, view,
                        adSize.getWidth() * adSize.getHeight() / 2, VISIBLE_MILLIS);
                tracker.setListener(new VisibilityTracker.VisibilityListener() {
                    @Override
                    public void onVisible() {
                        ImpressionUtils.reportDefaultShow(ad);
                        if (!destroyed && listener != null) {
                            listener.onImpression(view);
                        }
                    }
                });
            }

            @Override
            public void onBannerShown() {
            }

            @Override
            public void onBannerError(AdError2 error) {
                failure[0] = error;
            }

            @Override
            public void setErrorMessage() {
                ImpressionUtils.reportDefaultClick(ad);
                if (!destroyed && listener != null) {
                    listener.onBannerClicked(view);
                }
            }
        };
        banner.loadBanner(context, adSize, view, ad, bannerCallback);
        if (failure[0] != null) {
            listener.onBannerFailed(view, failure[0]);
        } else {
            listener.onBannerLoaded(view);
        }
    }

    @Override
    protected void onLoadFailed(AdError2 error) {
        if (!destroyed && listener != null) {
            listener.onBannerFailed(null, error);
        }
    }

    public void destroy() {
        destroyed = true;
        adData = null;
        banner = null;
        bannerCallback = null;
    }
}
