package coordinator;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ads.core.AdManager2;
import ads.listener.AdEventListener;
import app.bridge.AdBridge;
import app.bridge.AdListener;
import app.config.ConfigStore;
import app.core.AppContext;
import app.core.PrefsHelper;
import app.sdk.AdsSdk;
import core.AdManager;
import gspace.InteractiveCallback;
import offerwall.OfferWallCallback;
import offerwall.OfferWallManager;

/**
 * What DorlebexSDK calls for every ad: rewarded video, interstitial and banner go to core.AdManager
 * (AppLovin MAX through ads.core.AdManager2), icons, OkSpin, cash cat and the mediation to
 * app.sdk.AdsSdk, the "Newbyear" overlay to app.bridge.AdBridge. Positions arrive in the order the
 * game sends them (see DorlebexSDK) and are handed on in that order.
 */
public class AdCoordinator {

    private static final AdCoordinator instance = new AdCoordinator();

    public static AdCoordinator getInstance() {
        return instance;
    }

    /** Starts the ad SDKs with the ad unit ids of the engine config. */
    public void init(Application application) {
        Map<String, String> ids = adUnitIds();
        app.core.AdManager.init(application, ids);
        AdManager2.getInstance().init();
        AdsSdk.initAll(application, ids, PrefsHelper.isDebug(application));
    }

    public void attachViews(Activity activity, ViewGroup bannerContainer) {
        AdManager.getInstance().initAds(activity, bannerContainer);
        AdsSdk.setActivity(activity);
    }

    private static Map<String, String> adUnitIds() {
        Map<String, String> ids = new HashMap<>();
        JSONObject config = ConfigStore.getInstance().getExtras();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = config.opt(key);
            if (value instanceof String) {
                ids.put(key, (String) value);
            }
        }
        return ids;
    }

    // Rewarded video, interstitial and banner: core.AdManager.

    public void setVideoListener(AdEventListener listener) {
        AdManager.getInstance().setRewardedListener(listener);
    }

    public void setInterstitialListener(AdEventListener listener) {
        AdManager.getInstance().setInterstitialListener(listener);
    }

    public void setBannerListener(AdEventListener listener) {
        AdManager.getInstance().setBannerListener(listener);
    }

    public boolean hasRewardedVideo(String placement) {
        return AdManager.getInstance().hasRewardedVideo(placement);
    }

    public void logVideoReward(String placement) {
        AdManager.getInstance().trackRewardedShow(placement);
    }

    public void touchVideo(String placement) {
        AdManager.getInstance().trackRewardedRequest(placement);
    }

    public void showVideoOnTouch(String placement) {
        AdManager.getInstance().playRewardedVideo(placement);
    }

    public void showRewardedVideo(String placement) {
        AdManager.getInstance().showRewardedVideo(placement);
    }

    public boolean isChapingAdLoaded(String placement) {
        return AdManager.getInstance().isInterstitialReady(placement);
    }

    public void showInterstitialAd(String placement) {
        AdManager.getInstance().showInterstitialAd(placement);
    }

    public void showBanner(int position) {
        AdManager.getInstance().setBannerGravity(position);
    }

    public void hideBanner() {
        AdManager.getInstance().hideBanner();
    }

    public void setAdsVideoConfig(String config) {
        AdManager.getInstance().applyRewardedConfig(config);
    }

    /** The interstitial config holds the rewarded, interstitial and banner rows. */
    public void setChapingAdsConfig(String config) {
        AdManager.getInstance().applyFullConfig(config);
    }

    /** applyInterstitialConfig carries the icon floors. */
    public void setIconAdsConfig(String config) {
        AdManager.getInstance().applyInterstitialConfig(config);
    }

    public void setAdsIconMediationConfig(String config) {
        AdManager.getInstance().setAdsIconMediationConfig(config);
    }

    // Icons, OkSpin, cash cat, offer wall and the mediation: app.sdk.AdsSdk.

    public void setGSpaceCallback(InteractiveCallback callback) {
        AdsSdk.setOkSpinCallback(callback);
    }

    public void setOfferWallListener(OfferWallCallback listener) {
        OfferWallManager.setCallback(listener);
    }

    public void showSmallStepIcon(String placement, int w, int h, int gravity, int vdpi, boolean adaptEnable) {
        ad.wrapper.AdManager.getInstance().showFloatIcon(AppContext.getActivity(), placement, w, h, gravity, vdpi, adaptEnable);
    }

    public void hideSmallStepIcon(String placement) {
        ad.wrapper.AdManager.getInstance().hideFloatIcon(placement);
    }

    public void preloadOkSpinIcon(String placement) {
        AdsSdk.okSpinLoadInteractiveAd(placement);
    }

    public boolean okSpinIsIconReady(String placement) {
        return AdsSdk.okSpinIsIconReady(placement);
    }

    public void showOkSpinIcon(String placement, int w, int h, int gravity, int vdpi) {
        AdsSdk.okSpinShowInteractive(AppContext.getActivity(), placement, w, h, gravity, vdpi);
    }

    public void hideOkSpinIcon(String placement) {
        AdsSdk.okSpinRemoveIcon(placement);
    }

    public boolean okSpinIsInteractiveReady(String placement) {
        return AdsSdk.okSpinIsInteractiveReady(placement);
    }

    public void gotoOkSpinInteractive(String placement) {
        AdsSdk.okSpinShowIncentive(AppContext.getActivity(), placement);
    }

    public void showFatAd(String placement, int w, int h, int gravity, int vdpi) {
        AdsSdk.okSpinShowVideoAd(AppContext.getActivity(), placement, w, h, gravity, vdpi, false);
    }

    public void hideFatAd(String placement) {
        AdsSdk.okSpinCloseBanner(placement);
    }

    /** Pays out the G-Space order of the placement. */
    public void useGSpaceOrder(String placement) {
        AdsSdk.okSpinHideIcon(placement);
    }

    public void cashCatShowIconAd(String code, int direction, int widthDp, int heightDp, int maxWH) {
        AdsSdk.okSpinShowBanner(AppContext.getActivity(), code, direction, widthDp, heightDp, maxWH);
    }

    public void cashCatHideIconAd(String code) {
        AdsSdk.cashCatHideIconAd(code);
    }

    public void openOfferWall(String placement, boolean isShowList) {
        AdsSdk.okSpinShowOfferWall(AppContext.getActivity(), placement, 0, 0, 0, 0);
    }

    public void mediationLoadIconAd(String code) {
        AdsSdk.mediationLoadIconAd(code);
    }

    public void mediationShowIconAd(String code, int direction, int widthDp, int heightDp, int maxWH) {
        AdsSdk.showMediationBanner(AppContext.getActivity(), code, direction, widthDp, heightDp, maxWH);
    }

    public void mediationHideIconAd(String code) {
        AdsSdk.mediationHideIconAd(code);
    }

    // The "Newbyear" overlay: app.bridge.AdBridge.

    public void setIconListener(AdListener listener) {
        AdBridge.getInstance().setListener(listener);
    }

    public void setNbAdsConfig(String config) {
        AdBridge.getInstance().loadConfig(config);
    }

    public void showNewbyearAd(Activity activity, String placement, int x, int y, int w, int h) {
        AdBridge.getInstance().show(activity, placement, x, y, w, h);
    }

    public void hideNewbyearAd(String placement) {
        AdBridge.getInstance().close(placement);
    }

    public void showInteractiveNewbyear(String placement) {
        AdBridge.getInstance().openInteractive(placement);
    }

    public void hideInteractiveNewbyear(String placement) {
        AdBridge.getInstance().pause(placement);
    }
}
