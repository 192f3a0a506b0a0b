// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): base of a network's interstitial adapter; the network's interstitial class is made by the name the adapter gives, and its events come back to the adapter's hooks.
package com.dorvanor.sdk.adapter;

import android.app.Activity;

import com.dorvanor.base.interaction.IInteractionAd;
import com.dorvanor.base.interaction.InteractionAdListener;
import com.dorvanor.base.interaction.InteractionAdParam;
import com.dorvanor.sdk.BDAdvanceInteractionAd;

public abstract class InteractionAdBase extends AdapterBase<IInteractionAd> {
    protected BDAdvanceInteractionAd interactionAd;

    public InteractionAdBase(Activity activity) {
        super(activity);
    }

    public abstract InteractionAdParam buildParam();

    public abstract void onLoadSuccess();

    public void loadAd() {
        StringBuilder reason = new StringBuilder();
        if (makeAd(reason) == null) {
            onError(-1, reason.toString());
            return;
        }
        ad.loadInteractionAd(context, buildParam(), new InteractionAdListener() {
            @Override
            public void onNativeExpressAdLoad() {
                onLoadSuccess();
            }

            @Override
            public void onAdError(int code, String message) {
                onError(code, message);
            }

            @Override
            public void onAdDismiss() {
                onAdClosed();
            }

            @Override
            public void onAdClicked() {
                InteractionAdBase.this.onAdClicked();
            }

            @Override
            public void onAdShow() {
                onAdExposed();
            }
        });
    }

    public void setAd(BDAdvanceInteractionAd interactionAd) {
        this.interactionAd = interactionAd;
    }

    public void show(Activity activity) {
        if (ad != null) ad.showInteractionAd(activity);
    }

    public void destroyAd() {
        if (ad != null) ad.destroy();
        release();
    }
}
