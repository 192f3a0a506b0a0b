/*
 * Presents the InterstitialManager singleton as an AdItem2 interstitial. Its AdEventListener
 * forwards show, click and close to the interstitial listener, with this adapter as the ad. It
 * calls recordShow only on show. Load, load-failure and reward callbacks are empty.
 * showInterstitial records the placement id, attaches the listener and then asks the manager to
 * show.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import app.ad.AdItem2;
import app.ads3.AdEventListener;
import app.ads3.InterstitialManager;
import app.codec.StringDecoder;

public class CapInterstitialAdapter extends AdItem2 {

    /**
     * One listener per adapter, reattached to the manager on each showInterstitial call.
     */
    private final AdEventListener events;

    public CapInterstitialAdapter(Context context, String id) {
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
                // Counts the impression before the listener is told of the show.
                recordShow();
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdShow(CapInterstitialAdapter.this);
                }
            }

            @Override
            public void onAdClicked(String s) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdClicked(CapInterstitialAdapter.this);
                }
            }

            // Reward callbacks arrive on this shared listener type but are not passed to the
            // interstitial listener.
            @Override
            public void onAdRewarded(String s) {
            }

            @Override
            public void onAdClosed(String s) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdClosed(CapInterstitialAdapter.this);
                }
            }
        };
    }

    @Override
    public void showInterstitial(Activity activity, String id) {
        // The placement id is stored first, so it is already set by the time any event is
        // forwarded.
        setPlacementId(id);
        InterstitialManager.getInstance().setListener(events);
        InterstitialManager.getInstance().show(activity, id);
    }

    @Override
    public boolean isAdReady() {
        return InterstitialManager.getInstance().isReady("");
    }

}
