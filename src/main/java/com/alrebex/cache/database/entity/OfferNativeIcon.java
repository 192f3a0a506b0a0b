package com.alrebex.cache.database.entity;

import android.content.Context;

import com.alrebex.RadSdk;
import com.alrebex.rcommonlib.freeza.annotation.Entity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;

/**
 * Native icon ads data class.
 * @see OfferBase
 */
@Entity(tableName = "rx_offer_native_icon")
public final class OfferNativeIcon extends OfferBase {
    @Override
    @NotNull
    public Context getApplicationContext() {
        Context context = RadSdk.getInstance().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getInstance().context");
        return context;
    }

    public final boolean isCacheValid(long pCacheDuration) {
        return System.currentTimeMillis() - getCacheTime() < pCacheDuration * 1000;
    }

    public final boolean isParamsValid() {
        return getOfferId().length() > 0 && getIcon().length() > 0 && getClickUrl().length() > 0;
    }

    @Override
    public void parseJson(@NotNull JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
    }

    @Override
    @NotNull
    public String getOtherContent() {
        return "";
    }

    @Override
    @NotNull
    public String getUa() {
        return "";
    }
}
