package com.alrebex.cache.database.entity;

import android.text.TextUtils;

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo;
import com.alrebex.rcommonlib.freeza.annotation.Entity;
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey;

import metadata.ClassInfo;

import runtime.ParamChecks;
import runtime.ConstructorMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import annotations.NonNull;
import annotations.Nullable;

@Entity(tableName = "rx_offer_splash")
@ClassInfo(version = {1, 6, 0}, payload = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\t\b\u0007\u0018\0 \u00102\u00020\u0001:\u0001\u0010B\u0007\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016J\n\u0010\u0007\u001a\u0004\u0018\u00010\u0006H\u0016R\u001a\u0010\r\u001a\u00020\b8\u0006X\u0087D\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u000b\u0010\f\u00a8\u0006\u0011", descriptors = {"Lcom/alrebex/cache/database/entity/OfferSplash;", "Lcom/alrebex/cache/database/entity/OfferBase;", "Lorg/json/JSONObject;", "json", "", "parseJson", "", "getPreloadImageUrl", "", "s", "I", "getId", "()I", "id", "<init>", "()V", "Companion", "rad_library_core_release"}, k = 1, extraKeys = {})
public final class OfferSplash extends OfferBase {
    @NonNull
    public static final Companion Companion = new Companion(null);

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int rowId;

    public final int getId() {
        return this.rowId;
    }

    @Override
    public void parseJson(@NonNull JSONObject json) {
        ParamChecks.checkParam(json, "json");
    }

    @metadata.ClassInfo(version = {1, 6, 0}, payload = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006\u00a8\u0006\b", descriptors = {"Lcom/alrebex/cache/database/entity/OfferSplash$Companion;", "", "()V", "build", "Lcom/alrebex/cache/database/entity/OfferSplash;", "pUnitId", "", "json", "rad_library_core_release"}, k = 1, flags = 48)
    static public final class Companion {
        @Nullable
        public final OfferSplash build(@NonNull String pUnitId, @NonNull String json) {
            ParamChecks.checkParam(pUnitId, "pUnitId");
            ParamChecks.checkParam(json, "json");

            try {
                JSONArray result = new JSONArray(json);
                if (result.length() <= 0) {
                    return null;
                }
                JSONObject item = result.optJSONObject(0);
                OfferSplash offerSplash = new OfferSplash();
                offerSplash.setUnitId(pUnitId);
                ParamChecks.checkExpression(item, "result");
                offerSplash.fromJson(item);
                if (!TextUtils.isEmpty(offerSplash.getImage())) {
                    return offerSplash;
                }
                throw new JSONException("Ad info image list is empty.");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    @Override
    @Nullable
    public String getPreloadImageUrl() {
        return !TextUtils.isEmpty(getImage()) ? getImage() : null;
    }
}
