package app.video;

import android.app.Activity;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.reward.RXRewardVideoAd;

import app.ad.AdInfo;
import app.ad.AdListener;
import reward.RewardVideoListener;
import reward.RewardVideoManager;

/**
 * The rewarded video behind AgRewardedAdapter: the RX video of RewardVideoManager, whose show,
 * readiness and listener had no caller. Events come back as an AdInfo whose source is the RX unit.
 */
public class AgManager {

    public static void setListener(final AdListener listener) {
        RewardVideoManager.getInstance().setListener(new RewardVideoListener() {
            @Override
            public void success(RXAdInfo rxAdInfo, RXRewardVideoAd rxRewardVideoAd) {
            }

            @Override
            public void failure(RXAdInfo rxAdInfo, RXError rxError) {
            }

            @Override
            public void onAdShow(RXAdInfo rxAdInfo) {
                if (listener != null) listener.onAdShow(info(rxAdInfo));
            }

            @Override
            public void onAdClose(RXAdInfo rxAdInfo) {
                if (listener != null) listener.onAdClosed(info(rxAdInfo));
            }

            @Override
            public void onRewarded(RXAdInfo rxAdInfo) {
                if (listener != null) listener.onAdRewarded(info(rxAdInfo));
            }

            @Override
            public void onAdClick(RXAdInfo rxAdInfo) {
                if (listener != null) listener.onAdClicked(info(rxAdInfo));
            }

            @Override
            public void onAdShowFail(RXAdInfo rxAdInfo, RXError rxError) {
            }
        });
    }

    public static void showAd(Activity activity, String placementId) {
        RewardVideoManager.getInstance().showAd();
    }

    /** Ready now; if not, a load is started. */
    public static boolean isAdReady(String placementId) {
        return RewardVideoManager.getInstance().tryShowAd();
    }

    private static AdInfo info(RXAdInfo rxAdInfo) {
        AdInfo info = new AdInfo(null, rxAdInfo.getUnitId());
        info.setAdSource(rxAdInfo.getUnitId());
        return info;
    }
}
