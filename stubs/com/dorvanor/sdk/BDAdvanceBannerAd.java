// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a banner of the SAN adapter, shown in the given container once loaded.
package com.dorvanor.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorvanor.sdk.callback.BannerAdCallback;
import com.dorvanor.sdk.log.SdkLogger;

public class BDAdvanceBannerAd extends BDAdvanceBaseAd {
    private final ViewGroup container;

    public BDAdvanceBannerAd(Activity activity, ViewGroup container, String placementId) {
        super(activity, placementId);
        this.container = container;
    }

    @Override
    void onLoaded() {
        ((BannerAdCallback) loaded.getCallback()).show(this, container);
    }

    @Override
    void onFailed(int code, String message) {
        SdkLogger.debug("banner " + placementId + " failed " + code + " " + message);
    }

    @Override
    void onExposed() {
        SdkLogger.debug("banner " + placementId + " shown");
    }

    @Override
    void onClicked() {
        SdkLogger.debug("banner " + placementId + " clicked");
    }

    @Override
    void onClosed() {
        SdkLogger.debug("banner " + placementId + " closed");
    }
}
