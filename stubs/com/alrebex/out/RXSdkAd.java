// Stand-in for the RX ad SDK's ad loader (ad-network code, not rebuilt): a rewarded video load always delivers an ad.
package com.alrebex.out;

import android.os.Handler;
import android.os.Looper;

import com.alrebex.RXError;
import com.alrebex.out.nativeicon.RXNativeIconAd;
import com.alrebex.out.reward.RXRewardVideoAd;

public class RXSdkAd {

    public interface RXRewardVideoAdListener {
        void success(RXAdInfo adInfo, RXRewardVideoAd rewardVideoAd);

        void failure(RXAdInfo adInfo, RXError error);
    }

    public interface RXNativeAdListener {
        void failure(RXAdInfo adInfo, RXError error);
    }

    public interface RXNativeIconAdListener {
        void success(RXAdInfo adInfo, RXNativeIconAd nativeIconAd);

        void failure(RXAdInfo adInfo, RXError error);
    }

    public void loadRewardVideo(String unitId, RXRewardVideoAdListener listener) {
        RXAdInfo adInfo = new RXAdInfo(unitId);
        new Handler(Looper.getMainLooper()).post(() -> listener.success(adInfo, new RXRewardVideoAd(adInfo)));
    }
}
