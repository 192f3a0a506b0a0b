/*
 * Wraps a rewarded video shown through AgManager as an AdInfo, so callers drive it through
 * showRewarded and isRewardedReady. The constructor builds one AdListener that relays show,
 * reward, click and close events to whichever reward listener is set at that moment, passing this
 * adapter instead of the SDK's ad object. showRewarded registers that listener on AgManager before
 * every show.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import app.ad.AdInfo;
import app.ad.AdListener;
import app.codec.StringDecoder;
import app.video.AgManager;

public class AgRewardedAdapter extends AdInfo {

    /**
     * Created once per adapter and handed to AgManager again on each show.
     */
    private final AdListener events;

    public AgRewardedAdapter(Context context, String id) {
        super(context, id);
        setAdType(StringDecoder.decode(new byte[]{}, ""));
        setAdSource(StringDecoder.decode(new byte[]{}, ""));
        events = new AdListener() {
            @Override
            public void onAdShow(AdInfo ad) {
                // Copies the reporting ad's source onto this adapter before forwarding, so the
                // outer listener reads the source of the ad actually shown.
                setAdSource(ad.getAdSource());
                // Only show events call recordShow, and it runs before the listener hears of the
                // show.
                recordShow();
                if (getRewardListener() != null) {
                    getRewardListener().onAdShow(AgRewardedAdapter.this);
                }
            }

            @Override
            public void onAdRewarded(AdInfo ad) {
                setAdSource(ad.getAdSource());
                if (getRewardListener() != null) {
                    getRewardListener().onAdRewarded(AgRewardedAdapter.this);
                }
            }

            @Override
            public void onAdClicked(AdInfo ad) {
                setAdSource(ad.getAdSource());
                if (getRewardListener() != null) {
                    getRewardListener().onAdClicked(AgRewardedAdapter.this);
                }
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                setAdSource(ad.getAdSource());
                if (getRewardListener() != null) {
                    getRewardListener().onAdClosed(AgRewardedAdapter.this);
                }
            }
        };
    }

    @Override
    public void showRewarded(Activity activity, String id) {
        setPlacementId(id);
        // Registered before showAd, so this adapter's listener is in place when the show's events
        // arrive.
        AgManager.setListener(events);
        AgManager.showAd(activity, id);
    }

    @Override
    public boolean isRewardedReady() {
        // The argument here is fixed and does not use the placement id that showRewarded stored.
        return AgManager.isAdReady("");
    }

}
