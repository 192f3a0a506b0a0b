// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt).
package com.dorvanor.sdk.callback;

import android.app.Activity;

import com.dorvanor.sdk.BDAdvanceInteractionAd;

public interface InteractionAdCallback extends AdCallback {
    void show(Activity activity, BDAdvanceInteractionAd interactionAd);
}
