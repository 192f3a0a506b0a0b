package app.ad;

import android.app.Activity;
import android.content.Context;

/**
 * One entry of an ad waterfall or queue: the network it stands for, the placement it last showed
 * for, and its loop count (how many shows it gets in a round before the next entry's turn).
 * Rewarded entries override isRewardedReady and showRewarded; interstitial ones extend AdItem2.
 */
public class AdInfo {

    private final String network;
    private String adType = "";
    private String adSource = "";
    private String placementId = "";
    private int loopCount = -1;
    private int showCount = 0;
    private AdListener rewardListener;

    public AdInfo(Context context, String network) {
        this.network = network;
    }

    public boolean isRewardedReady() {
        return false;
    }

    public void showRewarded(Activity activity, String placementId) {
    }

    /** Asks the network for an ad; entries whose manager loads by itself keep this empty. */
    public void requestAd() {
    }

    public boolean canShow() {
        return isRewardedReady() && !isLimited();
    }

    /** The entry has had all the shows of its round. */
    public boolean isLimited() {
        return loopCount > 0 && showCount >= loopCount;
    }

    /** The next show is the last of this entry's round. */
    public boolean isLoopEnd() {
        return loopCount > 0 && showCount + 1 >= loopCount;
    }

    /** Starts a new round and asks for the next ad. */
    public void reloadAd() {
        showCount = 0;
        requestAd();
    }

    public void recordShow() {
        showCount++;
    }

    /** The queue wants a new round once this entry's ad is over; it keeps that itself and calls reloadAd. */
    public void setReloadRequested(boolean reloadRequested) {
    }

    public void setAdListener(AdListener listener) {
        this.rewardListener = listener;
    }

    public AdListener getRewardListener() {
        return rewardListener;
    }

    /** The queues keep their entries in the config's order; the priority is not used. */
    public void setPriority(int priority) {
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public String getNetwork() {
        return network;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacement() {
        return placementId;
    }
}
