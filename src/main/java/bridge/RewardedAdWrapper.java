package bridge;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import applovin.bridge.AdTracker;
import util.StringDecoder;

/** A MAX rewarded ad for RewardedAdManager; like AdViewWrapper it tracks displays and clicks. */
public class RewardedAdWrapper {

    private final MaxRewardedAd ad;
    private MaxRewardedAdListener adListener;

    private RewardedAdWrapper(String adUnitId, Activity activity) {
        ad = MaxRewardedAd.getInstance(adUnitId, activity);
        ad.setListener(new MaxRewardedAdListener() {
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

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
                if (adListener != null) adListener.onUserRewarded(maxAd, reward);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                if (adListener != null) adListener.onRewardedVideoStarted(maxAd);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                if (adListener != null) adListener.onRewardedVideoCompleted(maxAd);
            }
        });
    }

    public static RewardedAdWrapper create(String adUnitId, Activity activity) {
        return new RewardedAdWrapper(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        adListener = listener;
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void loadAd() {
        ad.loadAd();
    }

    public void showAd(Activity activity, String placement) {
        ad.showAd(placement);
    }
}
