// Stand-in for the RX ad SDK's entry point (ad-network code, not rebuilt): init succeeds for any app id and starts the SDK's event tracker.
package com.alrebex;

import com.alrebex.out.RXSdkAd;
import com.alrebex.track.EventTracker;

public final class RXSDK {

    public static final RXSDK INSTANCE = new RXSDK();

    public interface RXSDKInitListener {
        void onSDKInitSuccess();

        void onSDKInitFailure(RXError error);
    }

    private RXSDK() {
    }

    public void init(String appId, RXSDKInitListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onSDKInitFailure(RXError.NO_APP_ID);
            return;
        }
        EventTracker.getInstance().init(RadSdk.getInstance().getContext(), null, null, null, null);
        listener.onSDKInitSuccess();
    }

    public RXSdkAd createRXSdkAd() {
        return new RXSdkAd();
    }
}
