/*
 * Adapts AdsSdk's interstitial path to AdItem2. The listener built in the constructor copies the
 * source of the ad that fired each event onto this adapter and then forwards show, click or close
 * to the interstitial listener as this adapter. Only shows are counted with recordShow.
 * showInterstitial registers the listener with AdsSdk before showAd.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import app.ad.AdEventListener;
import app.ad.AdItem2;
import app.codec.StringDecoder;
import app.sdk.AdsSdk;

public class SyInterstitialAdapter extends AdItem2 {

    /**
     * Built once and passed to AdsSdk.setAdEventListener on every show.
     */
    private final AdEventListener events;

    public SyInterstitialAdapter(Context context, String id) {
        super(context, id);
        setAdSource(StringDecoder.decode(new byte[] {}, ""));
        events = new AdEventListener() {
            @Override
            public void onAdShow(AdItem2 ad) {
                // The source comes from the SDK's ad, replacing the one set in the constructor, so
                // later reads reflect the ad that actually showed.
                setAdSource(ad.getAdSource());
                recordShow();
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdShow(SyInterstitialAdapter.this);
                }
            }

            @Override
            public void onAdClicked(AdItem2 ad) {
                setAdSource(ad.getAdSource());
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdClicked(SyInterstitialAdapter.this);
                }
            }

            @Override
            public void onAdClosed(AdItem2 ad) {
                setAdSource(ad.getAdSource());
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdClosed(SyInterstitialAdapter.this);
                }
            }
        };
    }

    @Override
    public void showInterstitial(Activity activity, String id) {
        setPlacementId(id);
        // Set before showAd so the show's callbacks reach this adapter.
        AdsSdk.setAdEventListener(events);
        AdsSdk.showAd(activity, id);
    }

    @Override
    public boolean isAdReady() {
        return AdsSdk.isAdReady("");
    }

}
