// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt).
package com.dorvanor.sdk.callback;

import android.app.Activity;

import com.dorvanor.sdk.BDAdvanceRewardAd;

public interface RewardAdCallback extends AdCallback {
    void show(BDAdvanceRewardAd rewardAd, Activity activity);
}
