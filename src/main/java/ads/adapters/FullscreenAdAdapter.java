/*
 * Connects the shared AdManager's floating-icon ad to the AbstractAdWrapper contract for one
 * placement. The constructor registers a listener on the manager that logs shows and clicks
 * through logAd. setCallback passes the caller's listener to that same manager. Readiness comes
 * from whether the manager is initialized, and the loaded state from whether this placement's icon
 * is visible. Impression and request reporting first run the base behavior, then show or hide the
 * icon.
 */
package ads.adapters;

import android.app.Activity;
import android.content.Context;

import ad.wrapper.AdManager;
import ng.StringDecoder;
import evdador.AdEventListener;
import evdador.AdListener;

public class FullscreenAdAdapter extends AbstractAdWrapper {

    public FullscreenAdAdapter(Context context, String placementId, String appKey) {
        super(context, placementId, appKey);
        // Each new adapter registers on the one shared manager, and its callbacks read
        // getPlacementId and getId at event time.
        registerListeners();
    }

    private void registerListeners() {
        AdManager.getInstance().setFloatEventListener(new AdListener() {

			@Override
			public void onAdShow() {
                // The placement id is passed in both the third and last positions, with 0.0 as the
                // numeric argument and getId() as the id.
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), getPlacementId(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, StringDecoder.decode(new byte[]{}, ""), getId(), StringDecoder.decode(new byte[]{}, ""), getPlacementId());
			}

			@Override
			public void onAdClicked() {
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), getPlacementId(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, StringDecoder.decode(new byte[]{}, ""), getId(), StringDecoder.decode(new byte[]{}, ""), getPlacementId());
			}
        });
    }

    @Override
    public void setCallback(AdEventListener listener) {
        AdManager.getInstance().setFloatAdListener(listener);
    }

    @Override
    public Activity getCurrentActivity() {
        return AdManager.getInstance().getCurrentActivity();
    }

    @Override
    public boolean isReady() {
        return AdManager.getInstance().isInitialized();
    }

    @Override
    public boolean isLoaded() {
        return AdManager.getInstance().isFloatIconVisible(getPlacementId());
    }

    @Override
    public void reportImpression(Activity activity, int x, int y, int width, int height) {
        super.reportImpression(activity, x, y, width, height);
        // The icon is drawn at the caller's bounds only after the base impression is reported, so
        // isLoaded can turn true afterwards.
        AdManager.getInstance().showFloatIcon(activity, getPlacementId(), x, y, width, height, true);
    }

    @Override
    public void reportRequest() {
        super.reportRequest();
        // Hiding the icon after the base request makes isLoaded report false for this placement.
        AdManager.getInstance().hideFloatIcon(getPlacementId());
    }
}
