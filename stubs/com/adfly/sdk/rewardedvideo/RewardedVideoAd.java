// Stand-in for the AdFly SDK rewarded video (com.adfly.sdk); ads are not rebuilt: see rewardedvideo.RewardedVideoAd.
package com.adfly.sdk.rewardedvideo;

import android.os.Handler;
import android.os.Looper;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

import java.util.HashMap;
import java.util.Map;

/**
 * One rewarded video per unit. Answers on the main looper: a load fills; a show reports showed,
 * then completed (the reward), then closed.
 */
public class RewardedVideoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, RewardedVideoAd> instances = new HashMap<>();
    private final AdflyAd ad;
    private RewardedVideoListener listener;
    private boolean ready;

    private RewardedVideoAd(String unitId) {
        ad = new AdflyAd(unitId);
    }

    public static synchronized RewardedVideoAd getInstance(String unitId) {
        RewardedVideoAd video = instances.get(unitId);
        if (video == null) {
            video = new RewardedVideoAd(unitId);
            instances.put(unitId, video);
        }
        return video;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onRewardedAdLoadSuccess(ad);
            }
        });
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!wasReady) {
                    listener.onRewardedAdShowError(ad, new AdError(-1, "Not ready"));
                    return;
                }
                listener.onRewardedAdShowed(ad);
                listener.onRewardedAdCompleted(ad);
                listener.onRewardedAdClosed(ad);
            }
        });
    }
}
