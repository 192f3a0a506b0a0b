// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a float icon's events.
package com.dorvanor.sdk;

public interface BDAdvanceFloatIconListener {
    void onAdShow();

    void onAdFailed(int code, String message);

    void onAdClicked();

    void onActivityClosed();

    void onDeeplinkCallback(boolean success);
}
