// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk 11.x); ads are not rebuilt: see StandInNetwork.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
