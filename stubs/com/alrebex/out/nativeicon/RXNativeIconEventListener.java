// Stand-in for the RX ad SDK's native icon events (ad-network code, not rebuilt).
package com.alrebex.out.nativeicon;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

public interface RXNativeIconEventListener {
    void onRefresh(RXAdInfo adInfo, String iconUrl);

    void onAdClick(RXAdInfo adInfo);

    void onAdShow(RXAdInfo adInfo);

    void onAdShowFail(RXAdInfo adInfo, RXError error);

    void onAdClose(RXAdInfo adInfo);

    void onRewarded(RXAdInfo adInfo);
}
