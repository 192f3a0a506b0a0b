// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a network rewarded video's events.
package com.dorvanor.base.rewardvideo;

public interface BaseRewardVideoAdListener {
    void onRewardVideoAdLoad(BaseAdvanceRewardItem item);

    void onAdError(int code, String message);

    void onAdShow();

    void onAdClicked();

    void onVideoComplete();

    void onRewardVerify();

    void onAdClose();
}
