/*
 * Reports two analytics events, keyed Mads_ToatRemindNetShow and Mads_ToatRemindNetClick, for a
 * network reminder toast. Each report method builds an ordered parameter map of toast, placement,
 * ad and creative ids plus a source code, and the click event also carries an action code. The map
 * goes to SanStatsHelper.onEvent with the app-wide context from AppStore and is then logged at
 * debug level. Any exception is caught and logged as a warning, so a stats failure never reaches
 * the caller.
 */
package mads.stats;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.util2.AppStore;
import logging.Logger;
import san.stats.SanStatsHelper;

/**
 * 网络流量提示统计
 */

public class ToastRemindStats {

    private static final String TAG = "MadsStatsEx";

    private static final String Mads_ToatRemindNetShow = "Mads_ToatRemindNetShow";
    private static final String Mads_ToatRemindNetClick = "Mads_ToatRemindNetClick";


    /**
     * The event is sent before it is logged; params must not be null here, because
     * params.toString() would then throw after the send.
     */
    public static void onEvent(Context context, String statsKey, HashMap<String, String> params) {
        SanStatsHelper.onEvent(context, statsKey, params);
        Logger.debug(TAG, "#onEvent[" + statsKey + "] " + params.toString());
    }

    /**
     * 上报展示
     */
    public static void reportNetGuideShow(final String toastId,final String pid, final String adId, final String creative_id,int source) {
        try {
            // A LinkedHashMap keeps insertion order, so the logged map lists the keys in the order
            // they are put below.
            HashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("toastid", toastId);
            params.put("pid", pid);
            params.put("ad_id", adId);
            params.put("creativeid", creative_id );
            // Ints become strings by concatenation, e.g. source 3 gives "3".
            params.put("source", source+"");
            onEvent(AppStore.getAppContext(), Mads_ToatRemindNetShow, params);
        } catch (Exception e) {
            Logger.warn(TAG, "statsOfflineNetGuideShow error : " + e.getMessage());
        }
    }

    /**
     * 上报点击
     */
    public static void reportNetGuideClick(final String toastId, final String pid, final String adId, final String creative_id, final int action,int source) {
        try {
            HashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("toastid", toastId);
            params.put("pid", pid);
            params.put("ad_id", adId);
            params.put("creativeid", creative_id);
            // The click event uses the same keys as the show event plus "act", e.g. action 2 gives
            // act "2".
            params.put("act", action + "");
            params.put("source", source+"");
            onEvent(AppStore.getAppContext(), Mads_ToatRemindNetClick, params);
        } catch (Exception e) {
            Logger.warn(TAG, "statsOfflineNetGuideClick error : " + e.getMessage());
        }
    }
}
