package applovin.bridge;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import util.StringDecoder;

/** A MAX interstitial for InterstitialManager; like AdViewWrapper it tracks displays and clicks. */
public class InterstitialAd2 {

    private final MaxInterstitialAd ad;
    private MaxAdListener adListener;

    public InterstitialAd2(String adUnitId, Activity activity) {
        ad = new MaxInterstitialAd(adUnitId, activity);
        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (adListener != null) adListener.onAdLoaded(maxAd);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (adListener != null) adListener.onAdDisplayed(maxAd);
                AdTracker.trackAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (adListener != null) adListener.onAdHidden(maxAd);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (adListener != null) adListener.onAdClicked(maxAd);
                AdTracker.trackAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), maxAd);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null) adListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                if (adListener != null) adListener.onAdDisplayFailed(maxAd, error);
            }
        });
    }

    public void setListener(MaxAdListener listener) {
        adListener = listener;
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void loadAd() {
        ad.loadAd();
    }

    public void show(Activity activity, String placement) {
        ad.showAd(placement);
    }
}
