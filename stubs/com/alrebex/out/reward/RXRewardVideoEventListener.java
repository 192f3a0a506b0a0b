// Stand-in for the RX ad SDK's rewarded video events (ad-network code, not rebuilt).
package com.alrebex.out.reward;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

public interface RXRewardVideoEventListener {
    void onAdShow(RXAdInfo adInfo);

    void onAdClick(RXAdInfo adInfo);

    void onAdClose(RXAdInfo adInfo);

    void onRewarded(RXAdInfo adInfo);

    void onAdShowFail(RXAdInfo adInfo, RXError error);
}
