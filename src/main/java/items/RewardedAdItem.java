package items;

import android.app.Activity;
import android.content.Context;

import app.ads.bigo.BigoAdManager;

/** A Bigo rewarded video. */
public class RewardedAdItem extends QueueItem {

    public RewardedAdItem(Context context, String type) {
        super(context, type);
    }

    @Override
    boolean ready() {
        return BigoAdManager.getInstance().isRewardVideoReady();
    }

    @Override
    void present(Activity activity, String placementId) {
        BigoAdManager.getInstance().setAdListener(bigoEvents());
        BigoAdManager.getInstance().showRewardVideo();
    }
}
