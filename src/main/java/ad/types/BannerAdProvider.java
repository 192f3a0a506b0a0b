/*
 * Supplies a banner's view and size to BannerAd.
 */
package ad.types;

import android.view.View;

import ad.core.AdSize;

public interface BannerAdProvider {
    View getAdView();
    AdSize getAdSize();
}
