/*
 * Bridges a rewarded video from the underlying ad library to the host's IRewardVideoAd contract.
 * loadAd initialises the SDK, creates a RewardedAd, maps its load and action callbacks to the host
 * listener, and starts loading. On success the ad is handed to the host inside a
 * RewardVideoAdWrapper, so showing goes through that wrapper. No field is kept here, so each load
 * is independent.
 */
package com.dorvanor.san.sdk;

import android.app.Activity;

import androidx.annotation.Keep;

import com.dorvanor.base.rewardvideo.BaseRewardVideoAdListener;
import com.dorvanor.base.rewardvideo.IRewardVideoAd;
import com.dorvanor.base.rewardvideo.RewardAdParam;
import com.dorvanor.sdk.adapter.SdkInitializer;
import com.dorvanor.sdk.adapter.RewardVideoAdWrapper;
import com.wgs.sdk.advance.BxmExtData;

import ad.core.AdError2;
import ad.core.RewardedAd;

import ad.types.AdCallbacks;

import ads.loader.BaseAdLoader;

@Keep
public class SanRewardAd implements IRewardVideoAd {

    @Override
    @Keep
    public void loadAd(final Activity activity, RewardAdParam rewardAdParam, final BaseRewardVideoAdListener rewardListener) {
        try {
            // The activity doubles as the context for SDK initialisation; a failure here goes
            // straight to the catch block.
            SdkInitializer.init(activity, rewardAdParam.getAppId());

            // Kept local and final so the load callback can capture it and wrap it for the host.
            final RewardedAd rewardedAd = new RewardedAd(activity, rewardAdParam.getAdPosition());

            rewardedAd.setLoadListener(new AdCallbacks.AdLoadCallback() {
                @Override
                public void onAdLoaded(BaseAdLoader baseAdLoader) {
                    if (rewardListener != null) {
                        // A new wrapper is created on each successful load, and the host gets the
                        // ad only through it.
                        RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(rewardedAd);
                        rewardListener.onRewardVideoAdLoad(wrapper);
                    }
                }

                @Override
                public void onAdLoadError(AdError2 adError2) {
                    if (rewardListener != null) {
                        rewardListener.onAdError(adError2.getErrorCode(), adError2.getErrorMessage());
                    }
                }
            });

            rewardedAd.setAdActionListener(new AdCallbacks.AdActionListener() {
                // Every close, whether by the user or not, is reported as onAdClose.
                @Override
                public void onAdClosed(boolean closeByUser) {
                    if (rewardListener != null) {
                        rewardListener.onAdClose();
                    }
                }

                @Override
                public void onAdCompleted() {
                    if (rewardListener != null) {
                        // Completion triggers two callbacks in order, video complete then reward
                        // verify, so a finished video always grants the reward.
                        rewardListener.onVideoComplete();
                        rewardListener.onRewardVerify();
                    }
                }

                @Override
                public void onAdError(AdError2 adError2) {
                    if (rewardListener != null) {
                        rewardListener.onAdError(adError2.getErrorCode(), adError2.getErrorMessage());
                    }
                }

                @Override
                public void onAdClicked() {
                    if (rewardListener != null) {
                        rewardListener.onAdClicked();
                    }
                }

                @Override
                public void onAdImpression() {
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                }
            });

            // Both listeners are attached before loading starts, so no load or action event is
            // missed.
            rewardedAd.load();
        } catch (Throwable e) {
            // Any throwable during setup is turned into an error callback with code 0 instead of
            // propagating.
            if(rewardListener!=null){
                rewardListener.onAdError(0,"");
            }
        }

    }

    @Keep
    @Override
    public BxmExtData getExtData() {
        return null;
    }
}
