/*
 * Represents a banner ad whose size and view come from its loader when that loader implements
 * BannerAdProvider, and are null otherwise.
 */
package ad.types;

import android.view.View;

import ad.core.AdInstance;
import ad.core.AdSize;

public class BannerAd extends BaseAd {
    public BannerAd(AdInstance adInfo, AdLoader adLoader) {
        super(adInfo, adLoader);
    }

    public AdSize getAdSize() {
        if (adImpl instanceof BannerAdProvider) {
            return ((BannerAdProvider) adImpl).getAdSize();
        }
        return null;
    }

    public View getAdView() {
        View view = null;
        if (adImpl instanceof BannerAdProvider) {
            view = ((BannerAdProvider) adImpl).getAdView();
        }
        if (view != null) {
            onImpression();
        }
        // Marks the ad impressed even when no view came back, so isValid turns false. Impression
        // reporting runs only for a non-null view.
        impressed = true;
        return view;
    }
}
