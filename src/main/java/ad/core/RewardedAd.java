/*
 * Rewarded-ad loader: loading and show() come from FullScreenAd, and it reports REWARDED_AD as its
 * ad format.
 */
package ad.core;

import android.content.Context;

import java.util.Map;

public class RewardedAd extends FullScreenAd {

    public RewardedAd(Context context, String adPlacementId) {
        super(context, adPlacementId);
    }

    public RewardedAd(Context context, String adPlacementId, Map<String, String> extras) {
        super(context, adPlacementId, extras);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

}
