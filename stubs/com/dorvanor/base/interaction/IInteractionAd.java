// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): a network's interstitial, loaded by class name.
package com.dorvanor.base.interaction;

import android.app.Activity;
import android.content.Context;

import com.dorvanor.base.IAd;

public interface IInteractionAd extends IAd {
    void loadInteractionAd(Context context, InteractionAdParam param, InteractionAdListener listener);

    void showInteractionAd(Activity activity);

    void destroy();
}
