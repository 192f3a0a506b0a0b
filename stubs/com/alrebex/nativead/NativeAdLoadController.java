// Stand-in for the RX ad SDK's native ad loader (ad-network code, not rebuilt): with no ad server it has no native ad to fill.
package com.alrebex.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;

public final class NativeAdLoadController {

    private final String unitId;
    private final RXSdkAd.RXNativeAdListener listener;

    public NativeAdLoadController(Context context, String unitId, double bidFloor, RXSdkAd.RXNativeAdListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public NativeAdLoadController setRequestNum(int requestNum) {
        return this;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> listener.failure(new RXAdInfo(unitId), RXError.NO_FILL));
    }
}
