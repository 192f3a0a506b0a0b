// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): an interstitial loaded through the SAN adapter.
package com.dorvanor.sdk;

import android.app.Activity;

import com.dorvanor.sdk.callback.InteractionAdCallback;

public class BDAdvanceInteractionAd extends BDAdvanceBaseAd {
    private BDAdvanceInteractionListener listener;

    public BDAdvanceInteractionAd(Activity activity, String placementId) {
        super(activity, placementId);
    }

    public void setBdAdvanceInteractionListener(BDAdvanceInteractionListener interactionListener) {
        listener = interactionListener;
    }

    public void loadAD() {
        loadAdapter("com.dorvanor.sdk.san.SanInteractionAdapter", "loadInteractionAd");
    }

    public void showAd() {
        if (loaded != null) {
            ((InteractionAdCallback) loaded.getCallback()).show(activity, this);
        }
    }

    @Override
    void onLoaded() {
        if (listener != null) listener.onAdSuccess();
    }

    @Override
    void onFailed(int code, String message) {
        if (listener != null) listener.onAdFailed(code, message);
    }

    @Override
    void onExposed() {
        if (listener != null) listener.onAdShow();
    }

    @Override
    void onClicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void onClosed() {
        if (listener != null) listener.onAdClose();
    }
}
