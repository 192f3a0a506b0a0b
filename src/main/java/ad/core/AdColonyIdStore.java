/*
 * Collects AdColony identities from a mediation config, saves them as one comma-joined string in
 * preferences, and serves them back through a static cache. saveAdColonyIds walks layer_config,
 * then each layer's network_config, and keeps the identity of every entry named adcolony.
 * getAdColonyIds reads the stored string only while the cache is empty.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppStore;
import app.util2.PreferenceStore;
import logging.Logger;

public class AdColonyIdStore {
    /**
     * Filled only while empty, so once it holds a value, later saves are not returned by
     * getAdColonyIds in this process.
     */
    private static String adColonyIds = "";

    public static void saveAdColonyIds(Context context, JSONObject config) {
        String allAdColonyIds = "";
        try {
            // 遍历广告id
            JSONArray layerConfigArray = config.optJSONArray("layer_config");
            // With no layer_config the method returns before writing, so any previously stored ids
            // stay in place.
            if (layerConfigArray == null) {
                return;
            }
            for (int idx = 0; idx < layerConfigArray.length(); idx++) {
                JSONObject jsonObject = layerConfigArray.getJSONObject(idx);
                JSONArray jsonArray = jsonObject.optJSONArray("network_config");
                if (jsonArray == null) {
                    continue;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
                    String netName = jsonObjectChild.optString("name");
                    if (TextUtils.equals("adcolony", netName)) {
                        // Joins with commas: identities a1 then b2 give a1,b2.
                        allAdColonyIds += TextUtils.isEmpty(allAdColonyIds) ? jsonObjectChild.optString("identity") : "," + jsonObjectChild.optString("identity");
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed entry ends the walk early, but the ids collected up to then are still
            // logged and saved.
            e.printStackTrace();
        }

        Logger.logMessage("AdColonyZoneIdsHelper", "#saveAllAdColonyIds:" + allAdColonyIds);

        PreferenceStore helper = new PreferenceStore(context);
        helper.putString("adcolony_ad_ids", allAdColonyIds);
    }

    public static String getAdColonyIds() {
        if (TextUtils.isEmpty(adColonyIds)) {
            PreferenceStore helper = new PreferenceStore(AppStore.getAppContext());
            adColonyIds = helper.getString("adcolony_ad_ids");
        }
        return adColonyIds;
    }
}
