package app.ads.bridge;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

/** Told of the AdFly rewarded video's events, as AdManager passes them on. */
public interface AdData {
    void onRewardedAdLoadSuccess(AdflyAd ad);

    void onRewardedAdLoadFailure(AdflyAd ad, AdError error);

    void onRewardedAdShowed(AdflyAd ad);

    void onRewardedAdShowError(AdflyAd ad, AdError error);

    void onRewardedAdClick(AdflyAd ad);

    void onRewardedAdCompleted(AdflyAd ad);

    void onRewardedAdClosed(AdflyAd ad);
}
