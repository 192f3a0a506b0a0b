package items;

import android.app.Activity;
import android.content.Context;

import app.sdk.AdsSdk;

/** An OkSpin banner (icon) for the placement; OkSpin reports no show or close to the queue. */
public class BannerAdItem extends QueueItem {

    public BannerAdItem(Context context, String type) {
        super(context, type);
    }

    @Override
    boolean ready() {
        return AdsSdk.okSpinIsIconReady(getPlacement());
    }

    @Override
    void present(Activity activity, String placementId) {
        AdsSdk.okSpinShowBanner(activity, placementId, 0, 0, 0, 0);
        recordShow();
    }
}
