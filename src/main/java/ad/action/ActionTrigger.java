/*
 * Runs an ad's click action through an AdExecutor and reports what happened. The handleClick
 * overloads fill in a default channel and source type, set the executor's handlers, build an
 * ActionCallback from the AdData and execute it. handleDeepLink follows the same path, but uses a
 * fallback handler in place of the action handler and passes a caller-given error code into the
 * click report. Each run's callback does three things: in onBegin it records a start time and
 * marks the ad shown, in onFailed it may report a click result, and in onExecuted it reports the
 * click with its duration and tracks the redirect. One executor instance is shared, so every run
 * resets it and sets new handlers first.
 */
package ad.action;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;

import ad.cpi.RedirectTracker;
import ad.redirect.AdData;
import com.brivatix.bridge.BridgeManager;
import mads.stats.AdEventReporter;
import logging.Logger;
import san.stats.SanStatsHelper;

/**
 * Holds one AdData and one Handler for its whole life; every click or deep link this instance
 * triggers reports against that same ad.
 */
public class ActionTrigger {
    protected AdData adData;
    protected Handler handler;
    /**
     * Reused across calls; each handleClick or handleDeepLink resets it and sets handlers again
     * before executing, so the last call decides the handler set.
     */
    protected AdExecutor actionExecutor = new AdExecutor();

    public ActionTrigger(AdData adData, Handler handler) {
        this.adData = adData;
        this.handler = handler;
    }

    /**
     * Clicks without a channel are reported under "cardnonbutton".
     */
    public void handleClick(Context context, Rect clickRect) {
        handleClick(context, clickRect, "cardnonbutton");
    }

    public void handleClick(Context context, Rect clickRect, String clickChannel) {
        handleClick(context, clickRect, clickChannel, MadsConstants.DEFAULT_VALUE);
    }

    /**
     * Sets the executor up with an action, a deep-link and a browser handler, in that order, after
     * a reset. It then stamps the callback with the click point, channel, source type and
     * top-level flag before executing.
     */
    public void handleClick(Context context, Rect clickRect, String clickChannel, int realClick) {
        actionExecutor.reset();
        actionExecutor.setActionHandler(AdExecutor.createForType(-3));
        actionExecutor.setDeepLinkHandler(AdExecutor.createForType(-1));
        actionExecutor.setBrowserHandler(AdExecutor.createDefaultHandler());

        ActionCallback adAction = adData.buildAdData();
        // With a null rect, x and y stay as buildAdData set them; a rect from (0,0) to (100,50)
        // gives x=50, y=25.
        if (clickRect != null) {
            adAction.x = clickRect.centerX();
            adAction.y = clickRect.centerY();
        }
        adAction.source = clickChannel;
        adAction.sourceType = realClick;
        // True only when ActionUtils treats the ad as top level and the ad does not need a landing
        // page.
        adAction.topLevel = ActionUtils.isTopLevel(adData) && !adData.isNeedLandingPage();
        actionExecutor.execute(context, adAction, new AdExecutor.ExecutorCallback() {
            // Stays -1 until onBegin runs; the reported duration is the absolute gap from now, so
            // it is only meaningful after onBegin.
            long nStartTime = -1;

            @Override
            public void onFailed(boolean deeplink, boolean isBrowser, String resultUrl) {
                Logger.log("Mads.ActionTrigger", "onDeepLink result : " + deeplink + "  result url : " + resultUrl);
                // The deeplink flag picks the report. When it is true, the result is "success"
                // with an empty reason. When it is false, a "fail" report with a fixed reason is
                // sent only if the ad has a non-empty deep-link URL; otherwise nothing is
                // reported.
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
            public void onExecuted(boolean success, boolean success2, String resultUrl, int actionHandlerType) {
                Logger.log("Mads.ActionTrigger", "onResult success : " + success + "  resultUrl : " + resultUrl + "   actionHandlerType :" + actionHandlerType);
                // Passes -1 as the last mapErrorCode argument, where handleDeepLink passes its
                // caller's error code. The duration is the gap from onBegin: a begin at 1000 ms
                // and a result at 1350 ms reports 350.
                AdEventReporter.reportAdClick(success ? 1 : 0, ActionUtils.mapErrorCode(actionHandlerType, adData.getLevel(), -1), adData, clickChannel, Math.abs(System.currentTimeMillis() - nStartTime));
                RedirectTracker.trackRedirect(adData, resultUrl);
            }

            @Override
            public void onBegin() {
                // The start time is taken first so the duration covers the whole run. Then the ad
                // is marked shown, message 4 goes to the owner's handler, and the bridge report is
                // sent if the ad is valid.
                nStartTime = System.currentTimeMillis();
                SanStatsHelper.onAdShown(adData);
                handler.sendMessage(handler.obtainMessage(4));
                reportIfValid();
            }
        });
    }

    /**
     * Sends the bridge report only for ads whose isValid() is true; any other ad is skipped
     * without a log.
     */
    private void reportIfValid() {
        if (!adData.isValid()) {
            return;
        }
        BridgeManager.reportAd(adData);
    }

    /**
     * Unlike handleClick, this sets no click point and no top-level flag. The source type is
     * always the default value. The fallback handler takes the place of the action handler.
     */
    public void handleDeepLink(Context context, String channID, final int errorCode) {

        actionExecutor.reset();
        actionExecutor.setDeepLinkHandler(AdExecutor.createForType(-1));
        actionExecutor.setFallbackHandler(AdExecutor.createForType(-4));
        actionExecutor.setBrowserHandler(AdExecutor.createDefaultHandler());
        ActionCallback adAction = adData.buildAdData();
        adAction.source = channID;
        adAction.sourceType = MadsConstants.DEFAULT_VALUE;
        actionExecutor.execute(context, adAction, new AdExecutor.ExecutorCallback() {
            // Stays -1 until onBegin runs, so the duration reported in onExecuted only means
            // something after that.
            long nStartTime = -1;

            @Override
            public void onFailed(boolean deeplink, boolean isBrowser, String resultUrl) {
                Logger.log("Mads.ActionTrigger", "onDeepLink result : " + deeplink + "  result url : " + resultUrl);
                // Same reporting rule as in handleClick: when the deeplink flag is true, "success"
                // is reported. Otherwise a "fail" report is sent only when a deep-link URL exists.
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
            public void onExecuted(boolean success, boolean success2, String resultUrl, int actionHandlerType) {
                Logger.log("Mads.ActionTrigger", "onResult success : " + success + "  resultUrl : " + resultUrl + "   actionHandlerType :" + actionHandlerType);
                // The caller's errorCode goes into mapErrorCode, and the click is reported under
                // the caller's channel id.
                AdEventReporter.reportAdClick(success ? 1 : 0, ActionUtils.mapErrorCode(actionHandlerType, adData.getLevel(), errorCode), adData, channID, Math.abs(System.currentTimeMillis() - nStartTime));
                RedirectTracker.trackRedirect(adData, resultUrl);
            }

            @Override
            public void onBegin() {
                nStartTime = System.currentTimeMillis();
                // Here message 4 is sent before the ad is marked shown, which is the reverse of
                // the order in handleClick.
                handler.sendMessage(handler.obtainMessage(4));
                SanStatsHelper.onAdShown(adData);
                reportIfValid();
            }
        });
    }
}
