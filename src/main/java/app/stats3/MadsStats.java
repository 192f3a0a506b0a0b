/*
 * Builds ad-flow analytics events (preload start and result, load result, retry result, resource
 * readiness and creative show) as string-keyed maps and hands each to SanStatsHelper, logging the
 * map afterwards. Most builders use a LinkedHashMap so fields keep insertion order. The two
 * preload methods use a plain HashMap and are the only ones that first check
 * CloudConfig.isStatsEnabled. Ad-level events go through sendMadsEvent (SanStatsHelper.onEvent),
 * while resource readiness goes through sendRandomEvent (onRandomEvent), and show events take
 * their common fields from fillAdEventParams. Builders that take no Context use AppStore's app
 * context and catch and log any exception instead of throwing it.
 */
package app.stats3;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AdSupport;
import app.util2.AppStore;

import ad.redirect.ErrorCodes;
import ad.redirect.ProductInfo;
import ad.redirect.AdData;
import ads.cache.MadsDataHelper;
import ad.config.AdUrlConfig;
import log.Logger;
import san.stats.SanStatsHelper;
import app.loader.CloudConfig;
import app.sdk.init.SdkInitializer;

/**
 * 供Mads流程中使用的
 */
public class MadsStats {


    /**
     * 记录广告缓存成功的调用参数
     * @param context 调用注入参数
     * @param tag 广告调用的tag
     */
    public static void statsAdPreloadResult(@NonNull Context context, @NonNull String tag, List<String> loadSucceedPids){
        //能提早退出就提早退出
        if (!CloudConfig.isStatsEnabled()) {
            // The stats switch is checked before the tag, so a disabled config logs this line even
            // when the tag is empty.
            Logger.i("Stats.Mads", "#statsAdPreloadResult cloud config not allow to stats");
            return;
        }

        // TextUtils.isEmpty treats null as empty, so a null or empty tag sends nothing.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("", tag);
        // A null list is reported as the literal text "null"; otherwise List.toString is used,
        // e.g. ["p1","p2"] becomes "[p1, p2]".
        map.put("succeed_ids", loadSucceedPids==null? "null": loadSucceedPids.toString());
        sendMadsEvent(context, "Mads_Preload_Result", map);

    }

    /**
     * Reports whether a resource retry succeeded, with the boolean encoded as "1" or "0".
     */
    public static void statsMadsRetryResult(boolean result,String pid,String creativeType,String creativeId,long qstartTime) {

        try {
            HashMap<String, String> map = new LinkedHashMap<>();
            map.put("result", result?"1":"0");
            map.put("placement_id", pid);
            map.put("", creativeType);
            map.put("creative_id", creativeId);
            // Elapsed milliseconds since qstartTime; abs keeps the value non-negative if the start
            // is later than now. For example, start 1000 and now 1500 give "500".
            map.put("duration", Math.abs(System.currentTimeMillis() - qstartTime) + "");
            sendMadsEvent(AppStore.getAppContext(), "Mads_ResRetryResult", map);
        } catch (Exception e) {
            Logger.e("Stats.Mads", "statsMadsRetryResult error : " + e.getMessage());
        }

    }


    /**
     * @param result 是否获取广告数据成功
     * @param pid 广告id
     * @param msg 调用出错时候的错误信息
     * @param millis 耗时
     */
    public static void statsMadsResult(boolean result,
                                       String pid,
                                       String creativeType,
                                       String creativeId,
                                       boolean isHappenLoad,
                                       int reason,
                                       String msg,
                                       String type,
                                       long millis) {

        // Delegates with adType fixed to "-2", which is passed on to SanStatsHelper.addDeviceInfo.
        statsMadsResultWithPortal(result,pid, creativeType, creativeId,
                isHappenLoad,reason, msg, type, millis, "-2");

    }


    public static void statsMadsResultWithPortal(boolean result,
                                       String pid,
                                       String creativeType,
                                       String creativeId,
                                       boolean isHappenLoad,
                                       int reason,
                                       String msg,
                                       String type,
                                       long millis,
                                       String adType) {


        try {
            HashMap<String, String> map = new LinkedHashMap<>();
            // success and has_fill are sent as "true"/"false", unlike the "1"/"0" used by the
            // retry and readiness events.
            map.put("success", ""+result);
            map.put("placement_id", pid);
            map.put("has_fill", ""+isHappenLoad);
            map.put("", ""+ reason);
            map.put("msg", msg);
            // Records the ad request URL that AdUrlConfig returns at report time, not at request
            // time.
            map.put("host", AdUrlConfig.getAdRequestUrl());
            map.put("portal", type);
            // millis is reported as given; this method computes no duration itself.
            map.put("duration", millis + "");
            map.put("", creativeType);
            map.put("", creativeId);

            // Device fields are added to the same map after the event's own fields, using adType,
            // just before sending.
            SanStatsHelper.addDeviceInfo(adType,map);
            sendMadsEvent(AppStore.getAppContext(), "Mads_LoadResult", map);
        } catch (Exception e) { Logger.e("Stats.Mads", "statsMadsResult error : " + e.getMessage());
        }
    }

    /**
     * 资源就绪状态埋点
     */
    public static void statsMadsResultFormDB(boolean result, String pid, String creativeType, String creativeId, boolean ifOffline, String resType) {
        try {
            HashMap<String, String> map = new LinkedHashMap<>();
            map.put("result", result?"1":"0");
            map.put("placement_id", pid);
            map.put("", creativeType);
            map.put("creative_id", creativeId);
            map.put("if_offline", ifOffline?"1":"0");
            map.put("type", resType);
            // Readiness goes out through onRandomEvent rather than onEvent, unlike the other
            // events in this class.
            sendRandomEvent(AppStore.getAppContext(), "Mads_ResReadyStatus", map);
        } catch (Exception e) { Logger.e("Stats.Mads", "statsMadsResultFormDB error : " + e.getMessage());
        }
    }


    //填充广告事件的通用参数
    private static void fillAdEventParams(AdData adData, HashMap<String,String> map) {
        // Writes the fields shared by ad events into the caller's map; both pid and placement_id
        // take the cache tag.
        map.put("", adData.getUniqueId());
        ProductInfo productInfo = adData.getProductInfo();
        // A missing product info yields an empty pkgName instead of a NullPointerException.
        map.put("pkgName", productInfo != null ? productInfo.getProductName() : "");
        map.put("pid", adData.getCacheTag());
        map.put("placement_id", adData.getCacheTag());
        map.put("creative_id", adData.getCreativeErrorMessage());
        // adtype is "jstag" when ErrorCodes.isNoFillAd returns true for this ad, otherwise
        // "native".
        map.put("adtype", ErrorCodes.isNoFillAd(adData) ? "jstag" : "native");
        map.put("", "" + System.currentTimeMillis());
        map.put("", adData.getSourceUrl());
        map.put("", adData.getSourceTag());
        map.put("", "" + adData.getLayoutType());
        map.put("did", "" + adData.getAdFormat());
        map.put("cpiparam", adData.getImpTrackUrl());
        //此处代表是否离线
        map.put("offline", adData.isOffline() ? "1" : "0");
        // lpstatus stays "0" without creative info; with it, it is "1" when getErrorCode() is true
        // and "2" when false.
        String status = "0";
        if(adData.getCreativeInfo() != null) {
            status = adData.getCreativeInfo().getErrorCode() ? "1":"2";
        }
        map.put("lpstatus", status);
        map.put("formatid", "" + adData.getFormatId());
        map.put("creative_type", MadsDataHelper.getAdType(adData));
        // Device fields are keyed off the ad's priority value here, not a fixed adType.
        SanStatsHelper.addDeviceInfo(adData.getPriorityValue(), map);
        //此处增加exfo信息
        JSONObject extinfo = new JSONObject();
        try {
            extinfo.put("", adData.getProductDesc());
            int jumpType = adData.getActionType();
            // The default passed to the cloud switch is true unless the SDK runs in debug mode.
            boolean openInnerXz = CloudConfig.isFunctionEnabledWithDefault("",
                    !SdkInitializer.isDebugMode());
            extinfo.put("jump_type", String.valueOf(jumpType));
            extinfo.put("open_inner_xz", openInnerXz?"true":"false");
            extinfo.put("ad_cache", adData.getSessionIdValue());
            if(!TextUtils.isEmpty(adData.getReferrer())){
                // The referrer goes into the flat event map, not into extinfo, and only when it is
                // non-empty.
                map.put("", adData.getReferrer());
            }
            // extinfo is sent as one JSON string. If any put above throws a JSONException, the
            // catch swallows it and no exfo field is sent, while the other fields remain.
            map.put("exfo", extinfo.toString());
        } catch (JSONException jsonException) {
        }

    }


    /**
     * 创意展示
     * @param adData adData
     */
    public static void statsMadsShow(AdData adData) {
        try{
            HashMap<String,String> map = new LinkedHashMap<>();
            fillAdEventParams(adData, map);
            // The Play version is added after the common fields and converted with String.valueOf.
            map.put("gp_version", String.valueOf(AdSupport.getGpVersion(AppStore.getAppContext())));
            sendMadsEvent(AppStore.getAppContext(), "Mads_Show", map);
        } catch (Exception e) { Logger.e("Stats.Mads", "statsMadsShow error : " + e.getMessage());
        }
    }


    /**
     * Public so other classes can send Mads events; the map is debug-logged only after it has been
     * handed to SanStatsHelper.
     */
    public static void sendMadsEvent(Context context, String eventName, HashMap<String,String> map) {
        SanStatsHelper.onEvent(context, eventName, map);
        Logger.d("Stats.Mads", "#onEvent["+eventName+"] " + map.toString());
    }

    /**
     * Same as sendMadsEvent but through SanStatsHelper.onRandomEvent.
     */
    private static void sendRandomEvent(Context context, String eventName, HashMap<String,String> map) {
        SanStatsHelper.onRandomEvent(context, eventName, map);
        Logger.d("Stats.Mads", "#onRandomEvent["+eventName+"]  Info = " + map.toString());
    }

    //预加载开始打点
    public static void statsAdPreloadStart(@NonNull Context context, int idsSize) {
        // Like statsAdPreloadResult, this skips reporting when cloud config turns stats off.
        if (!CloudConfig.isStatsEnabled()) {
            Logger.i("Stats.Mads", "#statsAdPreloadStart cloud config not allow to stats");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // The number of ids is sent as a decimal string.
        map.put("idsSize", ""+idsSize);
        sendMadsEvent(context, "Mads_Preload_Start", map);
    }
}
