package com.brivatix.bridge;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.AppStore;
import app.util2.PreferenceStore;

/**
 * Values the ad SDK takes from its host: the reservations ("sale records") the ad server has
 * confirmed, which go back with every ad request and keep a reserved ad from being offered again,
 * and the host's own layouts that replace the SDK's.
 */
public class BridgeFacade {
    private static final String KEY_SALE_RECORDS = "sale_records";

    private static PreferenceStore store() {
        return new PreferenceStore(AppStore.getAppContext(), "mads_bridge");
    }

    /**
     * Keeps the server's "update_reservation" list, replacing the last one.
     */
    public static synchronized void setSaleRecords(JSONArray records) {
        store().putString(KEY_SALE_RECORDS, records == null ? "[]" : records.toString());
    }

    public static synchronized JSONArray getSaleRecords() {
        try {
            return new JSONArray(store().getString(KEY_SALE_RECORDS, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * True when the reservation ad may still be offered: no sale record names its package or its
     * ad. A record is the package name or ad id itself, or an object with "package_name" and
     * "ad_id".
     */
    public static boolean checkAction(String packageName, String adId, String creativeId) {
        JSONArray records = getSaleRecords();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            String pkg = record != null ? record.optString("package_name") : records.optString(i);
            String id = record != null ? record.optString("ad_id") : records.optString(i);
            if ((!TextUtils.isEmpty(pkg) && pkg.equals(packageName)) || (!TextUtils.isEmpty(id) && id.equals(adId))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The id of the host's layout of that name, 0 when the host has none.
     */
    public static int getIntValue(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * Makes the SDK's ad views ready for a background run: the SAN SDK is started, once.
     */
    public static void initAdView(Context context) {
        com.dorvanor.sdk.adapter.SdkInitializer.init(context, null);
    }

    /**
     * Drops what the host handed to the SDK's pages for one show (the ad a landing page opens
     * with), once the background run is over.
     */
    public static void clearState() {
        AppStore.remove("ad");
    }
}
