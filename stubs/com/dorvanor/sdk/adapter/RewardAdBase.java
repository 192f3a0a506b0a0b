// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): base of a network's rewarded-video adapter; the network's video class is made by the name the adapter gives, and its events come back to the adapter's hooks.
package com.dorvanor.sdk.adapter;

import android.app.Activity;
import android.content.Context;

import com.dorvanor.base.rewardvideo.BaseAdvanceRewardItem;
import com.dorvanor.base.rewardvideo.BaseRewardVideoAdListener;
import com.dorvanor.base.rewardvideo.IRewardVideoAd;
import com.dorvanor.base.rewardvideo.RewardAdParam;
import com.dorvanor.sdk.BDAdvanceRewardAd;
import com.dorvanor.sdk.report.AdInfo;
import com.wgs.sdk.advance.BxmExtData;

public abstract class RewardAdBase {
    protected final Context context;
    protected BDAdvanceRewardAd rewardAd;
    protected AdInfo adInfo;
    protected BaseAdvanceRewardItem rewardItem;
    private IRewardVideoAd ad;

    public RewardAdBase(Activity activity) {
        this.context = activity;
    }

    public abstract String getAdClassName();

    public abstract RewardAdParam buildParam();

    public abstract void onLoadSuccess(BaseAdvanceRewardItem item);

    public abstract void onLoadError(int code, String msg);

    public abstract void onError(int code, String msg);

    public abstract void onAdShow();

    public abstract void onAdExposed();

    public abstract void onAdClicked();

    public abstract void onAdRewarded();

    public abstract void onAdClosed();

    public abstract void release();

    public abstract void release2();

    public void loadAd() {
        try {
            ad = (IRewardVideoAd) Class.forName(getAdClassName()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            onLoadError(-1, String.valueOf(e));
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

    public BxmExtData getBxmExtData() {
        return ad != null ? ad.getExtData() : null;
    }

    public void setAd(BDAdvanceRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    public void show(Activity activity) {
        if (rewardItem != null) rewardItem.showAd(activity);
    }
}
