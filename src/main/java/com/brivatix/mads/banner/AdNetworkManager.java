package com.brivatix.mads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivatix.mads.interstitial.MadsInterstitialAd;

import ad.core.AdError2;
import ad.core.AdInstance;
import ad.core.AdSize;
import ad.redirect.AdData;
import ad.redirect.AdEventListener;
import ad.redirect.AdRequest;

/**
 * Loads the banner of a Mads position: one ad asked from the ad server, then a BannerView of the
 * banner's size handed to the listener on the main thread. The creative's views inside the banner
 * are the banner renderer's (ad.banner).
 */
public class AdNetworkManager {
    private final Context context;
    private final AdInstance adInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize = AdSize.BANNER;
    private BannerView.BannerLoadListener listener;
    private volatile AdData adData;
    private volatile boolean destroyed;

    public AdNetworkManager(Context context, AdInstance adInstance) {
        this.context = context;
        this.adInstance = adInstance;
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

    public void load() {
        destroyed = false;
        new AdRequest.Builder(context, adInstance.getSpotId())
                .setExtraData(adInstance.getRid())
                .setBidder(adInstance.getLoadTag())
                .build()
                .load(new AdEventListener() {
                    @Override
                    public void onError(String type, String message) {
                        fail(new AdError2(TextUtils.equals(type, "Network") ? AdError2.ErrorCodes.NETWORK_ERROR
                                : AdError2.ErrorCodes.SERVER_ERROR, type + ": " + message));
                    }

                    @Override
                    public void onSuccess(String response) {
                        final AdData ad = MadsInterstitialAd.findAd(response, adInstance.getSpotId());
                        if (ad == null || !ad.isValid()) {
                            fail(AdError2.NO_FILL);
                            return;
                        }
                        adData = ad;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (destroyed || listener == null) {
                                    return;
                                }
                                BannerView view = new BannerView(context);
                                view.setMinimumWidth(Math.round(adSize.getWidth() * context.getResources().getDisplayMetrics().density));
                                view.setMinimumHeight(Math.round(adSize.getHeight() * context.getResources().getDisplayMetrics().density));
                                listener.onBannerLoaded(view);
                            }
                        });
                    }
                });
    }

    private void fail(final AdError2 error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onBannerFailed(null, error);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adData = null;
    }
}
