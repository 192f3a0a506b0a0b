package app.stats3;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ad.core.AdError2;
import ad.core.AdInstance;
import ad.types.BaseAd;
import app.loader.PlacementLoader;
import app.util2.AppStore;
import san.stats.SanStatsHelper;

/**
 * Stats events of ad loading and showing, sent through SanStatsHelper.
 */
public class AdDisplayHelper {

    private static void send(Context context, String event, HashMap<String, String> info, Map<String, String> extras) {
        if (extras != null) {
            info.putAll(extras);
        }
        SanStatsHelper.onEvent(context == null ? AppStore.getAppContext() : context, event, info);
    }

    private static HashMap<String, String> instanceInfo(AdInstance adInstance, AdError2 error) {
        HashMap<String, String> info = new HashMap<>();
        if (adInstance != null) {
            info.put("pid", adInstance.getPlacementId());
            info.put("network", adInstance.getNetworkId());
            info.put("spot", adInstance.getSpotId());
            info.put("status", String.valueOf(adInstance.getLoadStatus()));
        }
        if (error != null) {
            info.put("error_code", String.valueOf(error.getErrorCode()));
            info.put("error_msg", error.getErrorMessage());
        }
        return info;
    }

    private static HashMap<String, String> adInfo(BaseAd ad) {
        HashMap<String, String> info = instanceInfo(ad == null ? null : ad.getAdInfo(), null);
        if (ad != null) {
            info.put("ad_type", String.valueOf(ad.getAdType()));
        }
        return info;
    }

    private static HashMap<String, String> placementInfo(PlacementLoader loader, int result, BaseAd ad) {
        HashMap<String, String> info = adInfo(ad);
        if (loader != null) {
            info.put("pid", loader.getPosId());
            info.put("sid", String.valueOf(loader.getRequestId()));
            info.put("load_mode", loader.getLoadMode().getName());
            info.put("priority", loader.getPriority().getName());
        }
        info.put("result", String.valueOf(result));
        return info;
    }

    public static void reportLoadResult(PlacementLoader loader, int result, BaseAd ad, Map<String, String> extras) {
        send(null, "AD_LoadResult", placementInfo(loader, result, ad), extras);
    }

    public static void reportPreloadResult(PlacementLoader loader, BaseAd ad, int result, Map<String, String> extras) {
        send(null, "AD_PreloadResult", placementInfo(loader, result, ad), extras);
    }

    public static void reportPlacementEnd(PlacementLoader loader) {
        send(null, "AD_PlacementEnd", placementInfo(loader, loader.getReadyItems().size(), null), null);
    }

    public static void reportItemError(Context context, AdInstance adInstance, AdError2 error) {
        send(context, "AD_ItemError", instanceInfo(adInstance, error), null);
    }

    public static void showError(Context context, AdInstance adInstance, AdError2 error) {
        send(context, "AD_ShowError", instanceInfo(adInstance, error), null);
    }

    public static void recordEvent(Context context, AdInstance adInstance, String event, AdError2 error) {
        HashMap<String, String> info = instanceInfo(adInstance, error);
        info.put("event", event);
        send(context, "AD_ItemEvent", info, null);
    }

    public static void recordException(Context context, AdInstance adInstance, Throwable throwable) {
        HashMap<String, String> info = instanceInfo(adInstance, null);
        info.put("exception", String.valueOf(throwable));
        send(context, "AD_ItemException", info, null);
    }

    public static void reportCallbackError(Context context, String placementId, String spotId, Throwable throwable) {
        HashMap<String, String> info = new HashMap<>();
        info.put("pid", placementId);
        info.put("spot", spotId);
        info.put("exception", String.valueOf(throwable));
        send(context, "AD_CallbackError", info, null);
    }

    public static void reportImpression(Context context, BaseAd ad, Map<String, String> extras) {
        send(context, "AD_Impression", adInfo(ad), extras);
    }

    public static void reportClick(Context context, BaseAd ad, String position, Map<String, String> extras) {
        HashMap<String, String> info = adInfo(ad);
        info.put("position", position);
        send(context, "AD_Click", info, extras);
    }

    public static void reportReward(Context context, BaseAd ad, Map<String, String> extras) {
        send(context, "AD_Reward", adInfo(ad), extras);
    }
}
