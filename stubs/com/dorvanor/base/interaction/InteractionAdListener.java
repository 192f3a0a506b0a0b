// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a network interstitial's events.
package com.dorvanor.base.interaction;

public interface InteractionAdListener {
    void onNativeExpressAdLoad();

    void onAdError(int code, String message);

    void onAdDismiss();

    void onAdClicked();

    void onAdShow();
}
