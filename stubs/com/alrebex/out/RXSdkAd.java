// Stand-in for the RX ad SDK's ad loader (ad-network code, not rebuilt): a rewarded video load always delivers an ad; native and icon loads go to the format modules.
package com.alrebex.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrebex.RXError;
import com.alrebex.nativead.SdkNativeLoader;
import com.alrebex.nativeicon.SdkNativeIconLoader;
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

    public void loadNative(Context context, String unitId, int requestNum, RXNativeAdListener listener) {
        new SdkNativeLoader().loadNative(context, unitId, requestNum, listener);
    }

    public void loadNativeIcon(String unitId, RXNativeIconAdListener listener) {
        new SdkNativeIconLoader().loadNativeIcon(unitId, listener);
    }
}
