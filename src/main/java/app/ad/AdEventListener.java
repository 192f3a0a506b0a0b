package app.ad;

/** Events of an interstitial entry (AdItem2). */
public interface AdEventListener {

    default void onAdLoaded(AdItem2 ad) {
    }

    void onAdShow(AdItem2 ad);

    void onAdClicked(AdItem2 ad);

    void onAdClosed(AdItem2 ad);
}
