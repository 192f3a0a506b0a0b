/*
 * Bridges an interstitial from the underlying ad library to the host's IInteractionAd contract.
 * loadInteractionAd initialises the SDK, creates an InterstitialAd2, routes its load and action
 * callbacks to the host InteractionAdListener, and starts loading. showInteractionAd and destroy
 * act on the same interstitial field afterwards. A show request only takes effect once the library
 * reports the ad ready.
 */
package com.dorvanor.san.sdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.dorvanor.base.interaction.IInteractionAd;
import com.dorvanor.base.interaction.InteractionAdListener;
import com.dorvanor.base.interaction.InteractionAdParam;
import com.dorvanor.sdk.adapter.SdkInitializer;
import com.wgs.sdk.advance.BxmExtData;

import ad.core.AdError2;
import ad.core.InterstitialAd2;

import ad.types.AdCallbacks;

import ads.loader.BaseAdLoader;

@Keep
public class SanInteractionAd implements IInteractionAd {

    /**
     * Created by loadInteractionAd and used by showInteractionAd and destroy; stays null until a
     * load gets past SDK initialisation.
     */
    public InterstitialAd2 interstitial;

    @Override
    @Keep
    public void destroy() {
        // The null check lets destroy be called before any load without failing.
        if (interstitial != null) {
            interstitial.destroy();
        }
    }

    @Override
    @Keep
    public void loadInteractionAd(Context context, InteractionAdParam param, final InteractionAdListener interactionListener) {

        try {
            // Runs before the interstitial is built; if it throws, the catch block reports an
            // error and the field keeps its earlier value.
            SdkInitializer.init(context, param.getAppId());
            interstitial = new InterstitialAd2(context, param.getAdPosition());

            // Load success maps to onNativeExpressAdLoad, and load failure forwards the library's
            // code and message.
            interstitial.setLoadListener(new AdCallbacks.AdLoadCallback() {
                @Override
                public void onAdLoaded(BaseAdLoader baseAdLoader) {
                    if (interactionListener != null) {
                        interactionListener.onNativeExpressAdLoad();
                    }
                }

                @Override
                public void onAdLoadError(AdError2 adError2) {
                    if (interactionListener != null) {
                        interactionListener.onAdError(adError2.getErrorCode(), adError2.getErrorMessage());
                    }
                }
            });

            interstitial.setAdActionListener(new AdCallbacks.AdActionListener() {
                @Override
                public void onAdClosed(boolean closeByUser) {
                    if (interactionListener != null) {
                        interactionListener.onAdDismiss();
                    }
                }

                @Override
                public void onAdCompleted() {

                }

                @Override
                public void onAdError(AdError2 adError2) {
                    if (interactionListener != null) {
                        interactionListener.onAdError(adError2.getErrorCode(), adError2.getErrorMessage());
                    }
                }

                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked();
                    }
                }

                @Override
                public void onAdImpression() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow();
                    }
                }
            });

            // Listeners are set before this call, so events raised while loading are delivered.
            interstitial.load();
        } catch (Throwable e) {
            if (interactionListener != null) {
                interactionListener.onAdError(0, "");
            }
        }
    }

    @Override
    @Keep
    public void showInteractionAd(Activity activity) {
        // The activity argument is unused; showing only happens when an ad exists and the library
        // says it is ready, otherwise the call is silently ignored.
        if (interstitial != null && interstitial.isAdReady()) {
            interstitial.show();
        }
    }


    @Keep
    @Override
    public BxmExtData getExtData() {
        return null;
    }
}
