package offerwall;

/** Offer-wall reward events. */
public interface OfferWallCallback {
    void onRewardEarned(String adUnitId);

    void onRewardClaimed(String adUnitId);
}
