/*
 * Shows or hides an ad logo view: the container is visible only when the ad_logo_enable
 * preference, read with a default of true, is on and the ad reports a logo.
 */
package app.util2;

import android.view.View;

import ad.redirect.AdData;

public class AdLogoUtils {
    public static void bindAdLogoVisibility(AdData ad, View container) {
        if (container == null) {
            return;
        }
        container.setVisibility(isAdLogoEnabled(ad) ? View.VISIBLE : View.GONE);
    }

    private static boolean isAdLogoEnabled(AdData ad) {
        return new PreferenceStore(AppStore.getAppContext()).getBoolean("ad_logo_enable", true)
                && ad.hasAdLogo();
    }
}
