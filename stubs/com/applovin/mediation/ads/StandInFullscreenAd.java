// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk 11.x); ads are not rebuilt: see StandInNetwork.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/** The load and show of the full-screen formats. */
abstract class StandInFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private boolean ready;

    StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        StandInNetwork.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (StandInNetwork.noFill) {
                    if (listener != null) listener.onAdLoadFailed(adUnitId, StandInNetwork.error(StandInNetwork.NO_FILL, "No Fill"));
                    return;
                }
                ready = true;
                if (listener != null) listener.onAdLoaded(StandInNetwork.ad(adUnitId, format, null));
            }
        });
    }

    void show(String placement) {
        final MaxAd ad = StandInNetwork.ad(adUnitId, format, placement);
        if (!ready) {
            StandInNetwork.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdDisplayFailed(ad, StandInNetwork.error(-23, "Ad not ready"));
                }
            });
            return;
        }
        ready = false;
        StandInNetwork.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdDisplayed(ad);
                if (listener instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {});
                }
                listener.onAdHidden(ad);
            }
        });
    }
}
