/*
 * Callbacks through which BigoAdManager reports reward and interstitial ad loading, display,
 * click, close and reward events.
 */
package app.ads.bigo;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

public interface AdEventListener {
    void onAdLoaded(RewardVideoAd rewardVideoAd);

    void onError(AdError error);

    void onAdImpression();

    void onAdError(AdError error);

    void onAdClose();

    void onAdClicked();

    void onAdRewarded();
}
