package ad.types;

import ad.core.AdError2;
import ad.core.AdInstance;
import ads.loader.BaseAdLoader;

/**
 * The listener contracts of the ad loaders: per-instance results, the placement-level result and
 * the show events.
 */
public interface AdCallbacks {

    /**
     * Results of loading one instance of a placement. Each instance result is handed on to the
     * placement-level method of the same outcome.
     */
    abstract class AdLoadListener2 {
        public abstract void onAdLoaded(BaseAd ad);

        public abstract void onAdLoadError(AdError2 error);

        public void onInstanceLoaded(AdInstance adInstance, BaseAd ad) {
            onAdLoaded(ad);
        }

        public void onInstanceLoadError(AdInstance adInstance, AdError2 error) {
            onAdLoadError(error);
        }
    }

    /**
     * Result of a placement load.
     */
    interface AdLoadCallback {
        void onAdLoaded(BaseAdLoader loader);

        void onAdLoadError(AdError2 error);
    }

    /**
     * Events of an ad being shown.
     */
    interface AdActionListener {
        void onAdClosed(boolean hasCompleted);

        void onAdError(AdError2 error);

        void onAdClicked();

        void onAdCompleted();

        void onAdImpression();

        enum AdAction {
            AD_ACTION_IMPRESSION_ERROR,
            AD_ACTION_IMPRESSION,
            AD_ACTION_CLICKED,
            AD_ACTION_COMPLETE,
            AD_ACTION_CLOSED
        }
    }
}
