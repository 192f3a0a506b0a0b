package com.alrebex.cache.database.entity;

import android.content.Context;

import com.alrebex.bean.AdInfo;
import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo;

import org.json.JSONObject;

/**
 * The columns every cached offer has. An offer is also the ad info of its own clicks.
 */
public abstract class OfferBase extends AdInfo implements ClickInfo {

    @ColumnInfo(name = "unit_id")
    private String unitId = "";

    @ColumnInfo(name = "offer_id")
    private String offerId = "";

    @ColumnInfo(name = "request_id")
    private String requestId = "";

    @ColumnInfo(name = "offer_type")
    private int offerType;

    @ColumnInfo(name = "package_name")
    private String packageName = "";

    @ColumnInfo(name = "icon")
    private String icon = "";

    @ColumnInfo(name = "image")
    private String image = "";

    @ColumnInfo(name = "click_url")
    private String clickUrl = "";

    @ColumnInfo(name = "click_jump_type")
    private int clickJumpType;

    /** A JSON array of the URLs to call on impression. */
    @ColumnInfo(name = "impression_url")
    private String impressionUrl = "[]";

    @ColumnInfo(name = "cache_time")
    private long cacheTime = System.currentTimeMillis();

    /** Reads the common keys, then lets the subclass read its own. */
    public void fromJson(JSONObject json) {
        offerId = json.optString("offer_id");
        requestId = json.optString("request_id");
        offerType = json.optInt("offer_type");
        packageName = json.optString("package_name");
        icon = json.optString("icon");
        image = json.optString("image");
        clickUrl = json.optString("click_url");
        clickJumpType = json.optInt("click_jump_type");
        impressionUrl = json.optString("impression_url", "[]");
        parseJson(json);
    }

    public abstract void parseJson(JSONObject json);

    /** The image to load before the ad shows, if any. */
    public String getPreloadImageUrl() {
        return null;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public String getOfferId() {
        return offerId;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public int getOfferType() {
        return offerType;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public String getClickJumpUrl() {
        return clickUrl;
    }

    @Override
    public int getClickJumpType() {
        return clickJumpType;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    @Override
    public AdInfo getAdInfo() {
        return this;
    }

    @Override
    public Context getApplicationContext() {
        return null;
    }

    @Override
    public String getUa() {
        return null;
    }

    @Override
    public String getOtherContent() {
        return null;
    }
}
