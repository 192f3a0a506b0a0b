/*
 * Base for Mads-network ad loaders that derive their values from the AdData a subclass supplies
 * through getAdData. The detail string, bid, cache and offline checks and stats fields all come
 * from that object. Each falls back to an empty string, the parent's bid, false or no output when
 * it is null. getAdData is called again in each method, so results follow whatever the subclass
 * returns at that moment.
 */
package com.brivatix.mads.base;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import ad.types.AdLoader;

import ad.redirect.AdData;

import ad.redirect.CreativeData;

import app.loader.CloudConfig;

import app.sdk.init.SdkInitializer;

public abstract class BaseMadsAd extends AdLoader {


    public static final String NETWORK_ID = "Mads";

    private static final String TAG = "BaseMadsAd";
    public Context mContext;

    public BaseMadsAd(Context context, String networkId, Map<String, Object> params) {
        super(context, networkId, params);

        mContext = context;
    }

    protected abstract AdData getAdData();

    @Override
    public String getAdDetail() {
        // The result is the unique id, "&&" and the creative id cut to its first 100 characters;
        // it is an empty string when there is no ad data or no creative.
        CreativeData s = getAdData() == null ? null : getAdData().getCreative();
        if (s == null) {
            return "";
        }
        String em = s.getCreativeId();
        return getAdData().getUniqueId() + "&&" + getSubString(em, 100);
    }

    /**
     * Writes ad fields into s and, only when serverExtra is non-null, the product, action type and
     * inner-open flag into serverExtra; nothing is written if s or the ad data is null.
     */
    public void genStatsInfo(Map<String, String> s, Map<String, String> serverExtra) {
        if (s == null) {
            return;
        }

        final AdData adData = getAdData();
        if (adData == null) {
            return;
        }

        s.put("dtp", String.valueOf(adData.getLayoutType()));
        s.put("did", String.valueOf(adData.getAdFormat()));
        s.put("source", adData.getDisplayMode());
        s.put("offline", adData.isOffline() ? "1" : "0");

        // The s_rid key is added only for a non-empty referrer, so readers must treat its absence
        // as no referrer.
        if (!TextUtils.isEmpty(adData.getReferrer())) {
            s.put("s_rid", adData.getReferrer());
        }

        if (serverExtra != null) {
            int actionType = adData.getActionType();
            boolean hasError = SdkInitializer.isDebugMode();
            // When config "c_d" has no value, it counts as enabled only outside the SDK's debug
            // mode.
            boolean openInnerXz = CloudConfig.isFunctionEnabledWithDefault("c_d", (!hasError));
            serverExtra.put("amp_app_id", adData.getProductDesc());
            serverExtra.put("jump_type", String.valueOf(actionType));
            serverExtra.put("open_inner_xz", openInnerXz ? "true" : "false");
        }

    }

    @Override
    public String getTrackKey() {
        return "";
    }

    @Override
    public long getBid() {
        // -1 means the ad data carries no bid of its own
        long bid = getAdData() == null ? -1L : getAdData().getDelay();
        // Any other value, including zero, is returned as the bid.
        return bid == -1L ? super.getBid() : bid;
    }

    public boolean isFromDB() {
        AdData adData = getAdData();
        return adData != null && adData.isFromCache();
    }

    /**
     * Null or empty input is returned unchanged; otherwise the first maxLen characters are kept,
     * so a 150-character id with maxLen 100 yields 100 characters, while a 40-character one stays
     * whole.
     */
    protected String getSubString(String s, int maxLen) {
        try {
            if (TextUtils.isEmpty(s)) {
                return s;
            }
            s = s.substring(0, Math.min(s.length(), maxLen));
        } catch (Exception e) {

        }
        return s;
    }

    public boolean isOfflineAd(){
        AdData adData = getAdData();
        return adData != null && adData.isOffline();
    }

    @Override
    public String getNetworkId() {
        return NETWORK_ID;
    }


}
