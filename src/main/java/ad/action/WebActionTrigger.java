/*
 * Handles a click that comes from inside an ad's web page, for one AdData. handleWebClick resets a
 * private AdExecutor and sets a deep-link handler plus a dispatcher built from the default actions
 * as the browser handler. It then executes an ActionCallback made from the clicked URL. The
 * callback does three things: onBegin records the start time, reports the ad and tracks its
 * landing-page redirect; onFailed may report a click result; onExecuted reports the click under
 * the "jstag" channel with its duration.
 */
package ad.action;

import android.content.Context;
import android.text.TextUtils;

import ad.cpi.RedirectTracker;
import ad.redirect.AdData;
import com.brivatix.bridge.BridgeManager;
import mads.stats.AdEventReporter;
import logging.Logger;
import san.stats.SanStatsHelper;

public class WebActionTrigger {
    private AdData adData;
    private AdExecutor actionExecutor = new AdExecutor();

    public WebActionTrigger(AdData adData) {
        this.adData = adData;
    }

    /**
     * Every lookup of the ad goes through this getter or through the field itself; both return the
     * same AdData given to the constructor.
     */
    private AdData getAdData() {
        return adData;
    }

    /**
     * Reports the ad to the bridge and tracks the landing page as the redirect target. Neither
     * step has a validity check, so each call reports again.
     */
    public void reportAd() {
        BridgeManager.reportAd(adData);
        RedirectTracker.trackRedirect(getAdData(), getAdData().getLandingPage());
    }

    /**
     * The callback carries the ad's deep-link URL, the clicked URL and the ad's level, in that
     * order.
     */
    public ActionCallback createAction(String url) {
        return new ActionCallback(getAdData(), getAdData().getDeeplinkUrl(), url, getAdData().getLevel());
    }

    /**
     * No action or fallback handler is set here, only the deep-link and browser handlers. The
     * executor's handler set therefore differs from ActionTrigger's.
     */
    public void handleWebClick(Context context, final String url) {
        Logger.log("Mads.WebAT", "WebViewClient Send Ad Click url :  " + url);
        actionExecutor.reset();
        actionExecutor.setDeepLinkHandler(AdExecutor.createForType(-1));
        // Builds a fresh dispatcher over the default actions on every click and uses it as the
        // browser handler.
        ActionDispatcher actionDispatcher = new ActionDispatcher.Builder().setHandlers(ActionRegistry.getDefaultActions()).build();
        actionExecutor.setBrowserHandler(actionDispatcher);
        ActionCallback adAction = createAction(url);
        // Web clicks always use the default source type and set no click point, channel field or
        // top-level flag.
        adAction.sourceType = MadsConstants.DEFAULT_VALUE;
        actionExecutor.execute(context, adAction, new AdExecutor.ExecutorCallback() {
            // Stays -1 until onBegin runs; the reported duration is the absolute gap from now.
            long nStartTime = -1;

            @Override
            public void onFailed(boolean deeplink, boolean isBrowser, String resultUrl) {
                Logger.log("Mads.WebAT", "onDeepLink result : " + deeplink + "  result url : " + resultUrl);
                // When the deeplink flag is true, "success" is reported with an empty reason. When
                // it is false, a "fail" report is sent only if the ad has a non-empty deep-link
                // URL.
                if (deeplink) {
                    String appUrl = adData.getSourceUrl();
                    String placementId = adData.getUniqueId();
                    String adAffiliate = adData.getCacheTag();
                    String tagId = adData.getCacheTag();
                    String adScene = adData.getCreativeErrorMessage();
                    String finalUrl = resultUrl;
                    String result = "success";
                    String reason = "";
                    String product_name = "";
                    if (adData.getProductInfo() != null) {
                        product_name = adData.getProductInfo().getProductName();
                    }
                    AdEventReporter.reportClickResult(appUrl, placementId, adAffiliate, tagId, adScene,
                            "adclick", result, reason, product_name, finalUrl);
                } else {
                    if (adData != null && !TextUtils.isEmpty(adData.getDeeplinkUrl())) {
                        String appUrl = adData.getSourceUrl();
                        String placementId = adData.getUniqueId();
                        String adAffiliate = adData.getCacheTag();
                        String tagId = adData.getCacheTag();
                        String adScene = adData.getCreativeErrorMessage();
                        String finalUrl = resultUrl;
                        String result = "fail";
                        String reason = "deeplink false or no such app";
                        String product_name = "";
                        if (adData.getProductInfo() != null) {
                            product_name = adData.getProductInfo().getProductName();
                        }
                        AdEventReporter.reportClickResult(appUrl, placementId, adAffiliate, tagId, adScene,
                                "adclick", result, reason, product_name, finalUrl);
                    }
                }
            }

            @Override
            public void onExecuted(boolean actionResult, boolean success2, final String resultUrl, int actionHandlerType) {
                Logger.log("Mads.WebAT", "execute result : " + actionResult + "  result url : " + resultUrl + "actionHandlerType : " + actionHandlerType);
                // No redirect tracking happens after the action; reportAd in onBegin is the only
                // place it is done.
                AdEventReporter.reportAdClick(actionResult ? 1 : 0, ActionUtils.mapErrorCode(actionHandlerType, adData.getLevel(), -1), adData, "jstag", Math.abs(System.currentTimeMillis() - nStartTime));
            }

            // The start time is taken before reporting, so the report and redirect tracking count
            // toward the click duration given in onExecuted.
            @Override
            public void onBegin() {
                nStartTime = System.currentTimeMillis();
                reportAd();
                SanStatsHelper.onAdShown(adData);
            }
        });
    }
}
