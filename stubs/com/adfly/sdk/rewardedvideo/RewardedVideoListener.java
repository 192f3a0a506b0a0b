// Stand-in for the AdFly SDK rewarded video (com.adfly.sdk); ads are not rebuilt: see rewardedvideo.RewardedVideoAd.
package com.adfly.sdk.rewardedvideo;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

public interface RewardedVideoListener {
    void onRewardedAdLoadSuccess(AdflyAd ad);

    void onRewardedAdLoadFailure(AdflyAd ad, AdError error);

    void onRewardedAdShowed(AdflyAd ad);

    void onRewardedAdShowError(AdflyAd ad, AdError error);

    void onRewardedAdClick(AdflyAd ad);

    void onRewardedAdCompleted(AdflyAd ad);

    void onRewardedAdClosed(AdflyAd ad);
}
