// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): base of a network's interstitial adapter; the network's interstitial class is made by the name the adapter gives, and its events come back to the adapter's hooks.
package com.dorvanor.sdk.adapter;

import android.app.Activity;
import android.content.Context;

import com.dorvanor.base.interaction.IInteractionAd;
import com.dorvanor.base.interaction.InteractionAdListener;
import com.dorvanor.base.interaction.InteractionAdParam;
import com.dorvanor.sdk.BDAdvanceInteractionAd;
import com.wgs.sdk.advance.BxmExtData;

public abstract class InteractionAdBase {
    protected final Context context;
    protected BDAdvanceInteractionAd interactionAd;
    private IInteractionAd ad;

    public InteractionAdBase(Activity activity) {
        this.context = activity;
    }

    public abstract String getAdClassName();

    public abstract InteractionAdParam buildParam();

    public abstract void onLoadSuccess();

    public abstract void onError(int code, String msg);

    public abstract void onAdExposed();

    public abstract void onAdClicked();

    public abstract void onAdClosed();

    public abstract void release();

    public void loadAd() {
        try {
            ad = (IInteractionAd) Class.forName(getAdClassName()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            onError(-1, String.valueOf(e));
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

    public BxmExtData getBxmExtData() {
        return ad != null ? ad.getExtData() : null;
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
