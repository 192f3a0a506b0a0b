// Stand-in for the Bigo Ads SDK (com.bigossp:bigo-ads); ads are not rebuilt: see StandInNetwork.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

/**
 * How the stand-in network answers, always on the main looper: a load fills; a show reports the
 * impression, then (rewarded) the reward, then the close.
 */
public final class StandInNetwork {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInNetwork() {
    }

    static <T> void load(final AdLoadListener<T> listener, final T ad) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded(ad);
            }
        });
    }

    static void show(final AdInteractionListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdOpened();
                listener.onAdImpression();
                if (listener instanceof RewardAdInteractionListener) {
                    ((RewardAdInteractionListener) listener).onAdRewarded();
                }
                listener.onAdClosed();
            }
        });
    }
}
