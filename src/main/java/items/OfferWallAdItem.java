package items;

import android.app.Activity;
import android.content.Context;

import app.sdk.AdsSdk;

/** The OkSpin offer wall for the placement; OkSpin reports no show or close to the queue. */
public class OfferWallAdItem extends QueueItem {

    public OfferWallAdItem(Context context, String type) {
        super(context, type);
    }

    @Override
    boolean ready() {
        return AdsSdk.okSpinIsInteractiveReady(getPlacement());
    }

    @Override
    void present(Activity activity, String placementId) {
        AdsSdk.okSpinShowOfferWall(activity, placementId, 0, 0, 0, 0);
        recordShow();
    }
}
