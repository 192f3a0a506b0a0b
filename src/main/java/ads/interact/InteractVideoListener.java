/*
 * Events the controller relays from its view: rewarded close, interact close and reward.
 */
package ads.interact;

public interface InteractVideoListener {
    void onRewardedAdClosed();
    void onInteractClosed();
    void onAdRewarded();
}
