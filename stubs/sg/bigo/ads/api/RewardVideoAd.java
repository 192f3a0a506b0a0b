// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads); ads are not rebuilt: see StandInNetwork.
package sg.bigo.ads.api;

public class RewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        StandInNetwork.show(listener);
    }
}
