// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a network banner's events.
package com.dorvanor.base.banner;

public interface BannerAdListener {
    void onNativeExpressAdLoad();

    void onAdError(int code, String message);

    void onAdDislike();

    void onAdClicked();

    void onAdShow();
}
