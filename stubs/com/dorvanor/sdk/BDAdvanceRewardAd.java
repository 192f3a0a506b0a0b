// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a rewarded video loaded through the SAN adapter.
package com.dorvanor.sdk;

import android.app.Activity;

import com.dorvanor.sdk.callback.RewardAdCallback;

public class BDAdvanceRewardAd extends BDAdvanceBaseAd {
    /** Extra data attached to this ad's reports. */
    public String reportExtra = "";
    private BDAdvanceRewardListener listener;

    public BDAdvanceRewardAd(Activity activity, String placementId) {
        super(activity, placementId);
    }

    public void setBdAdvanceRewardListener(BDAdvanceRewardListener rewardListener) {
        listener = rewardListener;
    }

    public void loadAD() {
        loadAdapter("com.dorvanor.sdk.san.SanRewardAdapter", "loadRewardAd");
    }

    public void showAd() {
        if (loaded != null) {
            ((RewardAdCallback) loaded.getCallback()).show(this, activity);
        }
    }

    public void notifyAdShow() {
        if (listener != null) listener.onAdShow();
    }

    public void notifyPlayCompleted() {
        if (listener != null) listener.onPlayCompleted();
    }

    public void notifyAdRewarded() {
        if (listener != null) listener.onReward();
    }

    public void notifyLoadError(String message) {
        loaded = null;
        if (listener != null) listener.onAdFailed(ERROR_NO_FILL, message);
    }

    @Override
    void onLoaded() {
        if (listener != null) listener.onAdLoad();
    }

    @Override
    void onFailed(int code, String message) {
        if (listener != null) listener.onAdFailed(code, message);
    }

    /** A rewarded video tells its showing through notifyAdShow. */
    @Override
    void onExposed() {
    }

    @Override
    void onClicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void onClosed() {
        if (listener != null) listener.onAdClose();
    }
}
