// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a network's rewarded video, loaded by class name.
package com.dorvanor.base.rewardvideo;

import android.app.Activity;

import com.dorvanor.base.IAd;

public interface IRewardVideoAd extends IAd {
    void loadAd(Activity activity, RewardAdParam param, BaseRewardVideoAdListener listener);
}
