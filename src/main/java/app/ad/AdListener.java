package app.ad;

/** Events of a rewarded entry (AdInfo). */
public interface AdListener {

    default void onAdLoaded(AdInfo ad) {
    }

    void onAdShow(AdInfo ad);

    void onAdRewarded(AdInfo ad);

    void onAdClicked(AdInfo ad);

    void onAdClosed(AdInfo ad);
}
