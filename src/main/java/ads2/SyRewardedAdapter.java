/*
 * Adapts AdsSdk's legacy rewarded path to AdInfo. Its AdListener copies the reporting ad's source
 * onto this adapter and forwards show, reward, click and close to the reward listener as this
 * adapter. It calls recordShow only on show. showRewarded registers the listener with
 * setLegacyListener before showLegacyAd, and readiness is asked through isRewardedVideoReady.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import app.ad.AdInfo;
import app.ad.AdListener;
import app.codec.StringDecoder;
import app.sdk.AdsSdk;

/**
 * 激励视频广告适配器。
 */
public class SyRewardedAdapter extends AdInfo {

    /**
     * Single listener reused for every show and re-registered with AdsSdk each time.
     */
    private final AdListener events;

    public SyRewardedAdapter(Context context, String id) {
        super(context, id);
        setAdSource(StringDecoder.decode(new byte[] {}, ""));
        events = new AdListener() {
            @Override
            public void onAdShow(AdInfo ad) {
                // The source taken from the SDK's ad replaces the one set in the constructor
                // before the outer listener runs.
                setAdSource(ad.getAdSource());
                recordShow();
                if (getRewardListener() != null) {
                    getRewardListener().onAdShow(SyRewardedAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(AdInfo ad) {
                setAdSource(ad.getAdSource());
                if (getRewardListener() != null) {
                    getRewardListener().onAdRewarded(SyRewardedAdapter.this);
                }
            }

            @Override
            public void onAdClicked(AdInfo ad) {
                setAdSource(ad.getAdSource());
                if (getRewardListener() != null) {
                    getRewardListener().onAdClicked(SyRewardedAdapter.this);
                }
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                setAdSource(ad.getAdSource());
                if (getRewardListener() != null) {
                    getRewardListener().onAdClosed(SyRewardedAdapter.this);
                }
            }
        };
    }

    @Override
    public void showRewarded(Activity activity, String id) {
        setPlacementId(id);
        // Uses the legacy listener and show calls, not the ones the interstitial adapter uses with
        // the same SDK.
        AdsSdk.setLegacyListener(events);
        AdsSdk.showLegacyAd(activity, id);
    }

    @Override
    public boolean isRewardedReady() {
        // Uses a fixed argument, independent of the placement id stored by showRewarded.
        return AdsSdk.isRewardedVideoReady("");
    }

}
