package com.dorvanor.sdk.adapter;

import android.app.Activity;

import com.dorvanor.base.rewardvideo.BaseAdvanceRewardItem;

import ad.core.RewardedAd;

/**
 * A loaded SAN rewarded ad as the aggregator shows it.
 */
public class RewardVideoAdWrapper implements BaseAdvanceRewardItem {
    private final RewardedAd rewardedAd;

    public RewardVideoAdWrapper(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    /** The ad shows in its own full-screen page, so the aggregator's activity is not needed. */
    @Override
    public void showAd(Activity activity) {
        rewardedAd.show();
    }
}
