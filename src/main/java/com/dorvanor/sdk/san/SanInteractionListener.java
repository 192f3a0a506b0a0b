/*
 * Callback handed to the host after an interaction ad loads; it routes show and destroy back to
 * the adapter that created it.
 */
package com.dorvanor.sdk.san;

import android.app.Activity;

import com.dorvanor.sdk.BDAdvanceInteractionAd;
import com.dorvanor.sdk.adapter.InteractionAdBase;
import com.dorvanor.sdk.callback.InteractionAdCallback;

public class SanInteractionListener implements InteractionAdCallback {

    public final InteractionAdBase adCallback;

    public SanInteractionListener(InteractionAdBase adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public void show(Activity activity, BDAdvanceInteractionAd interactionAd) {
        // Only the adapter is null-checked. The host ad is bound to the adapter, and the activity
        // is passed on as given.
        if (adCallback != null) {
            adCallback.setAd(interactionAd);
            adCallback.show(activity);
        }

    }

    @Override
    public void destroy() {
        if (adCallback != null) {
            adCallback.destroyAd();
        }
    }


    @Override
    public String getSdkTag() {
        return "qz_hw_channel";
    }
}
