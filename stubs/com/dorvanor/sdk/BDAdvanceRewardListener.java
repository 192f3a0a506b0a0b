// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a rewarded video's events.
package com.dorvanor.sdk;

public interface BDAdvanceRewardListener {
    void onAdLoad();

    void onAdFailed(int code, String message);

    void onAdShow();

    void onAdClicked();

    void onPlayCompleted();

    void onReward();

    void onAdClose();

    void onDeeplinkCallback(boolean success);
}
