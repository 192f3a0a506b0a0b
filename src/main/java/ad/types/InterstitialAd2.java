/*
 * Represents an interstitial ad that shows through its loader when the loader implements Showable.
 */
package ad.types;

import ad.core.AdInstance;

public class InterstitialAd2 extends BaseAd {
    public InterstitialAd2(AdInstance adInfo, AdLoader adLoader) {
        super(adInfo, adLoader);
    }

    public void show() {
        if (adImpl instanceof Showable) {
            adImpl.resetFullAdHasComplete();
            ((Showable) adImpl).show();
            onImpression();
        }
        // Set even when the loader cannot show, so the ad becomes invalid either way.
        impressed = true;
    }
}
