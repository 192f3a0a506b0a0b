// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): base of a network's rewarded-video adapter; the network's video class is made by the name the adapter gives, and its events come back to the adapter's hooks.
package com.dorvanor.sdk.adapter;

import android.app.Activity;

import com.dorvanor.base.rewardvideo.BaseAdvanceRewardItem;
import com.dorvanor.base.rewardvideo.BaseRewardVideoAdListener;
import com.dorvanor.base.rewardvideo.IRewardVideoAd;
import com.dorvanor.base.rewardvideo.RewardAdParam;
import com.dorvanor.sdk.BDAdvanceRewardAd;
import com.dorvanor.sdk.report.AdInfo;

public abstract class RewardAdBase extends AdapterBase<IRewardVideoAd> {
    protected BDAdvanceRewardAd rewardAd;
    protected AdInfo adInfo;
    protected BaseAdvanceRewardItem rewardItem;

    public RewardAdBase(Activity activity) {
        super(activity);
    }

    public abstract RewardAdParam buildParam();

    public abstract void onLoadSuccess(BaseAdvanceRewardItem item);

    public abstract void onLoadError(int code, String msg);

    public abstract void onAdShow();

    public abstract void onAdRewarded();

    public abstract void release2();

    public void loadAd() {
        StringBuilder reason = new StringBuilder();
        if (makeAd(reason) == null) {
            onLoadError(-1, reason.toString());
            return;
        }
        ad.loadAd((Activity) context, buildParam(), new BaseRewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(BaseAdvanceRewardItem item) {
                onLoadSuccess(item);
            }

            @Override
            public void onAdError(int code, String message) {
                onError(code, message);
            }

            @Override
            public void onAdShow() {
                onAdExposed();
                RewardAdBase.this.onAdShow();
            }

            @Override
            public void onAdClicked() {
                RewardAdBase.this.onAdClicked();
            }

            @Override
            public void onVideoComplete() {
                if (rewardAd != null) rewardAd.notifyPlayCompleted();
            }

            @Override
            public void onRewardVerify() {
                onAdRewarded();
            }

            @Override
            public void onAdClose() {
                onAdClosed();
            }
        });
    }

    public void setAd(BDAdvanceRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    public void show(Activity activity) {
        if (rewardItem != null) rewardItem.showAd(activity);
    }
}
