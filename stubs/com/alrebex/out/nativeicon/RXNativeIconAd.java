// Stand-in for the RX ad SDK's native icon ad type (ad-network code, not rebuilt).
package com.alrebex.out.nativeicon;

public interface RXNativeIconAd {
    void click();

    String getIconResource();

    void onImpression();

    void setRXNativeIconListener(RXNativeIconEventListener listener);
}
