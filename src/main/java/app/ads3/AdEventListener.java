/*
 * Callbacks for ad lifecycle events, each given the ad unit id string the event concerns.
 */
package app.ads3;

public interface AdEventListener {
    void onAdLoadFailed(String adunitId);

    void onAdClicked(String adunitId);

    void onAdClosed(String adunitId);
    void onAdLoaded(String adunitId);
    void onAdShow(String adunitId);
    void onAdRewarded(String adunitId);
}
