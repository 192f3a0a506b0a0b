// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): an interstitial's events.
package com.dorvanor.sdk;

public interface BDAdvanceInteractionListener {
    void onAdSuccess();

    void onAdFailed(int code, String message);

    void onAdShow();

    void onAdClicked();

    void onAdClose();

    void onDeeplinkCallback(boolean success);
}
