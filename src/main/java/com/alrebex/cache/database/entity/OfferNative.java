package com.alrebex.cache.database.entity;

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo;
import com.alrebex.rcommonlib.freeza.annotation.Entity;

import metadata.ClassInfo;

import runtime.ParamChecks;

import org.json.JSONObject;

import annotations.NonNull;

/**
 * Native ads data class.
 * @see OfferBase
 */
@Entity(tableName = "rx_offer_native")
@ClassInfo(version = {1, 6, 0}, payload = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\b\b\u0007\u0018\u00002\u00020\u0001B\u000f\u0012\u0006\u0010\u0010\u001a\u00020\u000b\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u0006\u0010\u0003\u001a\u00020\u0002J\u000e\u0010\u0006\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004J\u0010\u0010\n\u001a\u00020\t2\u0006\u0010\b\u001a\u00020\u0007H\u0016R\u001a\u0010\u0010\u001a\u00020\u000b8\u0006X\u0087\u0004\u00a2\u0006\f\n\u0004\b\f\u0010\r\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0013", descriptors = {"Lcom/alrebex/cache/database/entity/OfferNative;", "Lcom/alrebex/cache/database/entity/OfferBase;", "", "isParamsValid", "", "pCacheDuration", "isCacheValid", "Lorg/json/JSONObject;", "json", "", "parseJson", "", "s", "Ljava/lang/String;", "getUniqueId", "()Ljava/lang/String;", "uniqueId", "<init>", "(Ljava/lang/String;)V", "rad_library_core_release"}, k = 1, extraKeys = {})
public final class OfferNative extends OfferBase {

    @ColumnInfo(name = "unique_id")
    @NonNull
    private final String uniqueId;

    public OfferNative(@NonNull String uniqueId) {
        super();
        ParamChecks.checkParam(uniqueId, "uniqueId");
        this.uniqueId = uniqueId;
    }

    @NonNull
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
    public void parseJson(@NonNull JSONObject json) {
        ParamChecks.checkParam(json, "json");
    }
}
