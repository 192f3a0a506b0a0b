// Stand-in for the RX ad SDK's rewarded video (ad-network code, not rebuilt): shown once, it reports shown, rewarded and closed on the main thread.
package com.alrebex.out.reward;

import android.os.Handler;
import android.os.Looper;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

public class RXRewardVideoAd {

    private final RXAdInfo adInfo;
    private RXRewardVideoEventListener listener;
    private boolean ready = true;

    public RXRewardVideoAd(RXAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setRewardVideoEventListener(RXRewardVideoEventListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Handler main = new Handler(Looper.getMainLooper());
        if (!ready) {
            main.post(() -> listener.onAdShowFail(adInfo, RXError.AD_NOT_READY));
            return;
        }
        ready = false;
        main.post(() -> {
            listener.onAdShow(adInfo);
            listener.onRewarded(adInfo);
            listener.onAdClose(adInfo);
        });
    }
}
