/*
 * Adapts the RewardedAdManager singleton to the AdInfo rewarded interface. The constructor sets
 * the ad source once and builds an AdEventListener that forwards show, click, reward and close to
 * the current reward listener, with this adapter as the ad. Load and load-failure callbacks do
 * nothing. These callbacks receive only a string and no ad object, so they leave the source set in
 * the constructor unchanged. showRewarded stores the placement id, attaches the listener to the
 * manager and then shows.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import app.ad.AdInfo;
import app.ads3.AdEventListener;
import app.ads3.RewardedAdManager;
import app.codec.StringDecoder;

/**
 * 激励视频广告适配器。
 */
public class CamRewardedAdapter extends AdInfo {

    /**
     * Built once in the constructor and attached to the manager on every showRewarded call.
     */
    private final AdEventListener events;

    public CamRewardedAdapter(Context context, String id) {
        super(context, id);
        setAdSource(StringDecoder.decode(new byte[] {}, ""));
        events = new AdEventListener() {
            @Override
            public void onAdLoaded(String s) {
            }

            @Override
            public void onAdLoadFailed(String s) {
            }

            @Override
            public void onAdShow(String s) {
                // Only show events call recordShow, and it runs before the listener is notified.
                recordShow();
                if (getRewardListener() != null) {
                    getRewardListener().onAdShow(CamRewardedAdapter.this);
                }
            }

            @Override
            public void onAdClicked(String s) {
                if (getRewardListener() != null) {
                    getRewardListener().onAdClicked(CamRewardedAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(String s) {
                if (getRewardListener() != null) {
                    getRewardListener().onAdRewarded(CamRewardedAdapter.this);
                }
            }

            @Override
            public void onAdClosed(String s) {
                if (getRewardListener() != null) {
                    getRewardListener().onAdClosed(CamRewardedAdapter.this);
                }
            }
        };
    }

    @Override
    public void showRewarded(Activity activity, String id) {
        setPlacementId(id);
        // The listener is set on the shared singleton before show, so events from this show are
        // forwarded through this adapter.
        RewardedAdManager.getInstance().setListener(events);
        RewardedAdManager.getInstance().show(activity, id);
    }

    @Override
    public boolean isRewardedReady() {
        return RewardedAdManager.getInstance().hasRewardedVideo("");
    }
}
