/*
 * Static helpers for the action code. They launch deeplink intents and the in-app web view from
 * the application context held by AppStore, and copy AdData and its ProductInfo into ApkInfo,
 * MessageInfo or a JSON string. They also map status values to result codes and report click
 * trackers through AttributionManager, whose completion callback feeds reportActionResult. That
 * callback logs the outcome as an event and, for offline ads whose report failed, passes the
 * platform trackers to BridgeManager. The build and open helpers catch any exception and return
 * null, false or an empty string instead of throwing.
 */
package ad.action;

import android.content.Intent;

import com.brivatix.bridge.BridgeManager;
import com.brivatix.mads.webview.WebViewActivity;

import adlog.Logger;
import ad.redirect.AdData;
import ad.redirect.ProductInfo;
import mads.stats.AdEventReporter;
import app.util2.AppInfo;
import app.util2.AppStore;
import apkmonitor.ApkDirObserver.ApkInfo;
import app.message.MessageInfo;
import ad.cpi.AttributionManager;
import tracking.SplitPathResolver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionUtils {

    public static boolean openDeepLinkIntent(String url) {
        try {
            // Any parse error, or the absence of an activity to start, lands in the catch and
            // yields false.
            Intent intent = Intent.parseUri(url, 0);
            // Adding CATEGORY_BROWSABLE and clearing the component and selector stops the URI from
            // naming a specific activity; the target is resolved only from the intent's action,
            // data and categories.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("need_safe", true);
            AppStore.getAppContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 将检查类型、下载状态与错误码映射为统一的结果码 */
    public static int mapErrorCode(int sType, int sStatus, int errorCode) {
        // Checks run in a fixed order: sType 1 or 2 beats everything, then an errorCode of -2 or
        // -3 is passed through, then sStatus decides. E.g. sType 0, sStatus 6, errorCode -2 gives
        // -2, not 4; any unlisted combination gives -1.
        if (sType == 1) {
            return 8;
        }
        if (sType == 2) {
            return 7;
        }
        if (errorCode == -2) {
            return -2;
        }
        if (errorCode == -3) {
            return -3;
        }
        if (sStatus == 2 || sStatus == 3) {
            return 1;
        }
        if (sStatus == 6) {
            return 4;
        }
        if (sStatus == 1) {
            return 5;
        }
        if (sStatus == 7) {
            return 6;
        }
        return -1;
    }

    /**
     * Called from the AttributionManager completion callback with only the platform trackers;
     * BridgeManager gets them solely when reporting failed and the ad is offline, while
     * AdEventReporter always gets 0 for failure or 1 for success.
     */
    private static void reportActionResult(ActionCallback actionCallback, List trackUrls, boolean hasReportFailure) {
        Logger.log("AD.ActionUtils", "report Action Tracker isMainThread : " + AppInfo.isMainThread());
        if (hasReportFailure && actionCallback.adData.isOffline()) {
            Logger.log("AD.ActionUtils", "ReportFailure: insertTrackUrls:" + actionCallback.adData.getCacheTag() + "|" + actionCallback.adData.getUniqueId());
            BridgeManager.reportAdWithTags(actionCallback.adData, trackUrls);
        }
        AdEventReporter.report(hasReportFailure ? 0 : 1, actionCallback.adData, actionCallback.extraParam, actionCallback.effectType);
    }

    public static boolean openWebView(String url, AdData adData, String borderColor) {
        try {
            Intent intent = new Intent(AppStore.getAppContext(), WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("info", borderColor);
            // adData reaches the web view through the AppStore key "ad", not through the intent;
            // it is stored before startActivity, so a failed start still leaves it there.
            AppStore.put("ad", adData);
            AppStore.getAppContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static ApkInfo buildAdParams(AdData adData, String extraParam) {
        try {
            ApkInfo apkInfo = new ApkInfo();
            ProductInfo productInfo = adData.getProductInfo();
            Logger.log("AD.ActionUtils", (productInfo != null ? " productData  : " + productInfo.toString() : " productData   null  "));
            // A null product info is logged above and then throws here; the catch turns that into
            // a null return.
            apkInfo.productName = productInfo.getProductName();
            apkInfo.productVersionName = productInfo.getVersionName();
            apkInfo.productVersionCode = productInfo.getVersionCode();
            apkInfo.filePath = productInfo.getFilePath();
            apkInfo.fileSize = productInfo.getFileSize();
            // Fields are filled by the values shown, not by their names: md5 and tag both receive
            // the cache tag, iconUrl the unique id, title the extra param and versionCode the
            // action type.
            apkInfo.md5 = adData.getCacheTag();
            apkInfo.iconUrl = adData.getUniqueId();
            apkInfo.tag = adData.getCacheTag();
            apkInfo.title = extraParam;
            apkInfo.state = adData.getSourceUrl();
            apkInfo.category = adData.getCreativeErrorMessage();
            apkInfo.sourceId = adData.getAdFormat() + "";
            apkInfo.channel = adData.getImpTrackUrl();
            apkInfo.url = productInfo.getUrl();
            // Split paths are resolved only for offline ads; online ads leave them null.
            apkInfo.splitPaths = adData.isOffline() ? SplitPathResolver.resolveSplitPaths(adData) : null;
            apkInfo.label = adData.getDeeplinkUrl();
            apkInfo.versionCode = adData.getActionType();
            apkInfo.portal = "ad";
            apkInfo.isSplit = true;
            return apkInfo;
        } catch (Exception e) {
            return null;
        }
    }

    public static void reportActionTracker(ActionCallback actionCallback) {
        Logger.log("AD.ActionUtils", "reportActionTracker  actionParam :" + actionCallback.toString());
        AdData adData = actionCallback.adData;
        if (adData != null) {
            // Both tracker getters are iterated or queried directly, so each needs to return a
            // list, possibly empty, rather than null.
            List<String> cpiTrackerList = adData.getAdshonorTrackers();
            List<String> platformTrackers = new ArrayList<>();
            for (String elem : cpiTrackerList) {
                // Fills the {EFFECT_TYPE} placeholder, e.g. with effect type 2 a tracker ending
                // et={EFFECT_TYPE} ends et=2; advertiser trackers are not rewritten.
                platformTrackers.add(elem.replace("{EFFECT_TYPE}", String.valueOf(actionCallback.effectType)));
            }

            List<String> advertiserTrackers = actionCallback.adData.getAdvertiserTrackers();
            List<String> trackerList = new ArrayList<>();

            // Platform trackers come before advertiser ones in the combined list.
            if (!platformTrackers.isEmpty()) {
                trackerList.addAll(platformTrackers);
            }

            if (!advertiserTrackers.isEmpty()) {
                trackerList.addAll(advertiserTrackers);
            }

            // An empty list is only logged; reportClick is still called with it.
            if (trackerList.isEmpty()) {
                Logger.log("AD.ActionUtils", "reportActionTracker  track url is empty :" + actionCallback.adData.getUniqueId());
            }

            // Only the rewritten platform trackers reach reportActionResult, so a failed offline
            // report re-records those and not the advertiser trackers.
            AttributionManager.getInstance().reportClick(trackerList, actionCallback.adData, hasReportFailure -> reportActionResult(actionCallback, platformTrackers, hasReportFailure));
        }
    }

    public static MessageInfo buildProductInfo(AdData adData, String extraParam, String landingUrl) {
        try {
            // Same kind of field mapping as buildAdParams, fed into MessageInfo.Builder with
            // landingUrl beside the decoded landing URL; any exception, including null product
            // info, gives null.
            ProductInfo productInfo = adData.getProductInfo();
            Logger.log("AD.ActionUtils", (productInfo != null ? " productData  : " + productInfo.toString() : " productData   null  "));
            return new MessageInfo.Builder()
                    .setTitleInfo(productInfo.getProductName(), productInfo.getVersionName(), productInfo.getVersionCode(), productInfo.getFilePath(), productInfo.getFileSize())
                    .setPortal(adData.getCacheTag(), adData.getUniqueId())
                    .setIdentity(adData.getCacheTag(), extraParam, adData.getSourceUrl(), adData.getCreativeErrorMessage())
                    .setTargetUrl(adData.getAdFormat()+"", adData.getImpTrackUrl())
                    .setDetails(adData.getDecodedLandingUrl(), landingUrl, adData.isOffline() ? SplitPathResolver.resolveSplitPaths(adData) : null)
                    .setLabel(adData.getDeeplinkUrl())
                    .setSubtitle("ad")
                    .setFlags(adData.getActionType())
                    .setErrorMessage("ad")
                    .setVisible(true)
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    public static int resolveErrorCode(boolean deepFailed, boolean notFound) {
        // notFound is checked first, so both true gives -2; these codes match the ones
        // mapErrorCode passes through from errorCode.
        if (notFound) {
            return -2;
        }
        if (deepFailed) {
            return -3;
        }
        return -1;
    }

    public static boolean isTopLevel(AdData adData) {
        if (adData == null) {
            return false;
        }
        // A null ad counts as not top level.
        return adData.getLevel() == 1;
    }

    public static String buildBasicJson(AdData adData) {
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("portal", "ad");
            infoJson.put("rid", adData.getSourceUrl());
            infoJson.put("placement_id", adData.getCacheTag());
            infoJson.put("ad_id", adData.getUniqueId());
            infoJson.put("cid", adData.getCreativeErrorMessage());
            infoJson.put("did", adData.getAdFormat());
            infoJson.put("sid", adData.getSourceTag());
            infoJson.put("cpiparam", adData.getImpTrackUrl());
            // Product keys pkg, versionName and versionCode are added only when product info
            // exists; a JSON error is logged and gives an empty string.
            if (adData.getProductInfo() != null) {
                infoJson.put("versionCode", adData.getProductInfo().getVersionCode());
                infoJson.put("versionName", adData.getProductInfo().getVersionName());
                infoJson.put("pkg", adData.getProductInfo().getProductName());
            }
            return infoJson.toString();
        } catch (Exception e) {
            Logger.log("AD.ActionUtils", "#getMadsBasicMsg exception =" + e.getMessage());
            return "";
        }
    }

}
