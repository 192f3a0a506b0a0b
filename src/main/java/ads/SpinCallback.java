/*
 * Declares the events SpinAdManager forwards from the SDK, keyed by placement id, with failures
 * carried as the SDK's Error; onGSpaceRewards receives a JSON array string holding a reward id and
 * order id for each order.
 */
package ads;

import com.spin.ok.gp.utils.Error;

public interface SpinCallback {
    public void onInitSuccess();

    public void onInitFailed(Error error);

    public void onIconReady(String placementId);

    public void onIconLoadFailed(String placementId, Error error);

    public void onIconShowFailed(String placementId, Error error);

    public void onIconClick(String placementId);

    public void onInteractiveOpen(String placementId);

    public void onInteractiveOpenFailed(String placementId, Error error);

    public void onInteractiveClose(String placementId);

    public void onOfferWallOpen(String placementId);

    public void onOfferWallClose(String placementId);

    public void onOfferWallOpenFailed(String placementId, Error error);

    public void onGSpaceRewards(String rewards);
};
