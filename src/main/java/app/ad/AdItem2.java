package app.ad;

import android.app.Activity;
import android.content.Context;

/** An interstitial entry: it overrides isAdReady and showInterstitial and reports to an AdEventListener. */
public class AdItem2 extends AdInfo {

    private AdEventListener interstitialListener;

    public AdItem2(Context context, String network) {
        super(context, network);
    }

    public boolean isAdReady() {
        return false;
    }

    public void showInterstitial(Activity activity, String placementId) {
    }

    @Override
    public boolean canShow() {
        return isAdReady() && !isLimited();
    }

    public void setAdListener(AdEventListener listener) {
        this.interstitialListener = listener;
    }

    public AdEventListener getInterstitialListener() {
        return interstitialListener;
    }
}
