/*
 * Declares six ad lifecycle callbacks, each given the tag of the ad concerned.
 */
package ads.bridge;

public interface AdListener {
    void onAdLoaded(String adTag);
    void onAdLoadFailed(String adTag);
    void onAdClicked(String adTag);
    void onAdShow(String adTag);
    void onAdClosed(String adTag);
    void onAdRewarded(String adTag);
}
