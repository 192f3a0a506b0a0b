package items;

import android.app.Activity;
import android.content.Context;

import app.ads.bigo.BigoAdManager;

/** The queues' default item: a Bigo interstitial. */
public class InterstitialAdItem extends QueueItem {

    public InterstitialAdItem(Context context, String type) {
        super(context, type);
    }

    @Override
    boolean ready() {
        return BigoAdManager.getInstance().isInterstitialReady();
    }

    @Override
    void present(Activity activity, String placementId) {
        BigoAdManager.getInstance().setAdListener(bigoEvents());
        BigoAdManager.getInstance().showInterstitial();
    }
}
