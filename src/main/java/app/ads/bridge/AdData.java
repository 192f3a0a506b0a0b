package app.ads.bridge;

import com.adfly.sdk.rewardedvideo.RewardedVideoListener;

/** Told of the AdFly rewarded video's events, as AdManager passes them on. */
public interface AdData extends RewardedVideoListener {
}
