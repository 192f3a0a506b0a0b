package com.alrebex.cache.database.entity;

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo;
import com.alrebex.rcommonlib.freeza.annotation.Entity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;

/**
 * Native ads data class.
 * @see OfferBase
 */
@Entity(tableName = "rx_offer_native")
public final class OfferNative extends OfferBase {

    @ColumnInfo(name = "unique_id")
    @NotNull
    private final String uniqueId;

    public OfferNative(@NotNull String uniqueId) {
        super();
        Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
        this.uniqueId = uniqueId;
    }

    @NotNull
    public final String getUniqueId() {
        return this.uniqueId;
    }

    public final boolean isCacheValid(long pCacheDuration) {
        return System.currentTimeMillis() - getCacheTime() < pCacheDuration * 1000;
    }

    public final boolean isParamsValid() {
        return getImage().length() > 0 && getClickUrl().length() > 0;
    }

    @Override
    public void parseJson(@NotNull JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
    }
}
