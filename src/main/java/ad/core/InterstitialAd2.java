/*
 * Interstitial loader: loading and show() come from FullScreenAd, and it reports INTERSTITIAL as
 * its ad format.
 */
package ad.core;

import android.content.Context;

import java.util.Map;

public class InterstitialAd2 extends FullScreenAd {

    public InterstitialAd2(Context context, String adPlacementId) {
        super(context, adPlacementId);
    }

    public InterstitialAd2(Context context, String adPlacementId, Map<String, String> extras) {
        super(context, adPlacementId, extras);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }
}
