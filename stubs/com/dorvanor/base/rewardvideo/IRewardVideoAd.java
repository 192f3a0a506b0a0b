// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a network's rewarded video, loaded by class name.
package com.dorvanor.base.rewardvideo;

import android.app.Activity;

import com.wgs.sdk.advance.BxmExtData;

public interface IRewardVideoAd {
    void loadAd(Activity activity, RewardAdParam param, BaseRewardVideoAdListener listener);

    BxmExtData getExtData();
}
