package com.brivatix.mads.base;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.mads.interstitial.MadsInterstitialAd;

import ad.core.AdError2;
import ad.core.AdInstance;
import ad.redirect.AdData;
import ad.redirect.AdEventListener;
import ad.redirect.AdRequest;

/**
 * The load of one Mads ad: the placement's ad is asked from the ad server (buildAdRequest), then
 * the subclass loads its creative (doLoad) and ends in onAdLoaded or notifyError.
 */
public abstract class AdLoader {
    protected final Context context;
    protected final AdInstance adInstance;
    protected volatile AdData adData;
    protected long loadStartTime;

    public AdLoader(Context context, AdInstance adInstance) {
        this.context = context;
        this.adInstance = adInstance;
    }

    /** The ad server's position id of the placement. */
    public String getPlacementId() {
        return adInstance.getSpotId();
    }

    public void load() {
        loadStartTime = System.currentTimeMillis();
        buildAdRequest().load(new AdEventListener() {
            @Override
            public void onError(String type, String message) {
                notifyError(new AdError2(TextUtils.equals(type, "Network") ? AdError2.ErrorCodes.NETWORK_ERROR
                        : AdError2.ErrorCodes.SERVER_ERROR, type + ": " + message));
            }

            @Override
            public void onSuccess(String response) {
                AdData ad = MadsInterstitialAd.findAd(response, getPlacementId());
                if (ad == null) {
                    notifyError(AdError2.NO_FILL);
                    return;
                }
                adData = ad;
                try {
                    doLoad();
                } catch (Exception e) {
                    notifyError(new AdError2(AdError2.ErrorCodes.INTERNAL_ERROR, e.getMessage()));
                }
            }
        });
    }

    protected abstract AdRequest buildAdRequest();

    /** Loads the creative of adData. */
    protected abstract void doLoad();

    /** The ad is ready; silent: a refused ad is not reported as an error. */
    protected abstract boolean onAdLoaded(AdData adData, boolean silent);

    protected abstract void notifyError(AdError2 error);

    /** Whether a video creative is downloaded before the ad counts as loaded. */
    protected boolean shouldDownloadVideo() {
        return true;
    }

    /** Whether a VAST creative loads without the VAST timeout. */
    protected boolean useNativeVast() {
        return false;
    }
}
