/*
 * Gives full-screen loaders one shared show(); subclasses only supply their ad format.
 */
package ad.core;

import android.content.Context;

import ad.types.BaseAd;
import ad.types.InterstitialAd2;
import ads.loader.BaseAdLoader;

import java.util.Map;

/**
 * Base for full-screen ad loaders. show() displays the current ad only if it is a ready
 * full-screen ad (ad.types.InterstitialAd2).
 */
public abstract class FullScreenAd extends BaseAdLoader {
    public FullScreenAd(Context context, String adPlacementId) {
        this(context, adPlacementId, null);
    }

    public FullScreenAd(Context context, String adPlacementId, Map<String, String> extras) {
        super(context, adPlacementId, extras);
    }

    public void show() {
        BaseAd adWrapper = getCurrentAd();
        if (adWrapper instanceof InterstitialAd2) {
            if (adWrapper.isAdReady()) {
                // Bound just before showing, so callbacks from this show reach the loader's
                // current action listener.
                adWrapper.setAdActionListener(getActionListener());
                ((InterstitialAd2) adWrapper).show();
            } else if (getActionListener() != null) {
                // A not-ready ad and a missing or other-typed ad both report NO_FILL; with no
                // action listener set, show() does nothing.
                getActionListener().onAdError(AdError2.NO_FILL);
            }
        } else if (getActionListener() != null) {
            getActionListener().onAdError(AdError2.NO_FILL);
        }
    }

}
