// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads); ads are not rebuilt: see StandInNetwork.
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
