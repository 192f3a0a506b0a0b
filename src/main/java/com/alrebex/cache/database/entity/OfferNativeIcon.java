package com.alrebex.cache.database.entity;

import android.content.Context;

import com.alrebex.RadSdk;
import com.alrebex.rcommonlib.freeza.annotation.Entity;

import metadata.ClassInfo;

import runtime.ParamChecks;

import org.json.JSONObject;

import annotations.NonNull;

/**
 * Native icon ads data class.
 * @see OfferBase
 */
@Entity(tableName = "rx_offer_native_icon")
@ClassInfo(version = {1, 6, 0}, payload = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\b\u0010\u0007\u001a\u00020\u0006H\u0016J\u000e\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bJ\u0006\u0010\f\u001a\u00020\tJ\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016\u00a8\u0006\u0011", descriptors = {"Lcom/alrebex/cache/database/entity/OfferNativeIcon;", "Lcom/alrebex/cache/database/entity/OfferBase;", "()V", "getApplicationContext", "Landroid/content/Context;", "getOtherContent", "", "getUa", "isCacheValid", "", "pCacheDuration", "", "isParamsValid", "parseJson", "", "json", "Lorg/json/JSONObject;", "rad_library_core_release"}, k = 1, flags = 48)
public final class OfferNativeIcon extends OfferBase {
    @Override
    @NonNull
    public Context getApplicationContext() {
        Context context = RadSdk.getInstance().getContext();
        ParamChecks.checkExpression(context, "getInstance().context");
        return context;
    }

    public final boolean isCacheValid(long pCacheDuration) {
        return System.currentTimeMillis() - getCacheTime() < pCacheDuration * 1000;
    }

    public final boolean isParamsValid() {
        return getOfferId().length() > 0 && getIcon().length() > 0 && getClickUrl().length() > 0;
    }

    @Override
    public void parseJson(@NonNull JSONObject json) {
        ParamChecks.checkParam(json, "json");
    }

    @Override
    @NonNull
    public String getOtherContent() {
        return "";
    }

    @Override
    @NonNull
    public String getUa() {
        return "";
    }
}
