package items;

import android.app.Activity;
import android.content.Context;

import app.ad.AdItem2;
import app.ads.bigo.AdEventListener;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

/**
 * An item of the SDK-side queues (AdQueueManager, which shows it as a rewarded entry, and
 * app.ads4.AdManager2, which shows it as an interstitial): one readiness check and one show,
 * whose events go to whichever listener the queue set.
 */
abstract class QueueItem extends AdItem2 {

    QueueItem(Context context, String type) {
        super(context, type);
        setAdType(type);
    }

    abstract boolean ready();

    abstract void present(Activity activity, String placementId);

    @Override
    public boolean isRewardedReady() {
        return ready();
    }

    @Override
    public boolean isAdReady() {
        return ready();
    }

    @Override
    public void requestAd() {
        ready();
    }

    @Override
    public void showRewarded(Activity activity, String placementId) {
        setPlacementId(placementId);
        present(activity, placementId);
    }

    @Override
    public void showInterstitial(Activity activity, String placementId) {
        setPlacementId(placementId);
        present(activity, placementId);
    }

    void shown() {
        recordShow();
        if (getRewardListener() != null) getRewardListener().onAdShow(this);
        if (getInterstitialListener() != null) getInterstitialListener().onAdShow(this);
    }

    void clicked() {
        if (getRewardListener() != null) getRewardListener().onAdClicked(this);
        if (getInterstitialListener() != null) getInterstitialListener().onAdClicked(this);
    }

    void rewarded() {
        if (getRewardListener() != null) getRewardListener().onAdRewarded(this);
    }

    void closed() {
        if (getRewardListener() != null) getRewardListener().onAdClosed(this);
        if (getInterstitialListener() != null) getInterstitialListener().onAdClosed(this);
    }

    /** Bigo has one listener for both its formats: the item about to show takes it. */
    AdEventListener bigoEvents() {
        return new AdEventListener() {
            @Override
            public void onAdLoaded(RewardVideoAd rewardVideoAd) {
            }

            @Override
            public void onError(AdError error) {
            }

            @Override
            public void onAdImpression() {
                shown();
            }

            @Override
            public void onAdError(AdError error) {
            }

            @Override
            public void onAdClose() {
                closed();
            }

            @Override
            public void onAdClicked() {
                clicked();
            }

            @Override
            public void onAdRewarded() {
                rewarded();
            }
        };
    }
}
