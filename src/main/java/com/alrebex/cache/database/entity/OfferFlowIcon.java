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

@Entity(tableName = "rx_offer_flowicon")
@ClassInfo(version = {1, 6, 0}, payload = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u000e\b\u0007\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0007\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016J\n\u0010\u0007\u001a\u0004\u0018\u00010\u0006H\u0016R\u001a\u0010\r\u001a\u00020\b8\u0006X\u0087D\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u000b\u0010\fR\"\u0010\u0012\u001a\u00020\b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0012\n\u0004\b\u000e\u0010\n\u001a\u0004\b\u000f\u0010\f\"\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0016", descriptors = {"Lcom/alrebex/cache/database/entity/OfferFlowIcon;", "Lcom/alrebex/cache/database/entity/OfferBase;", "Lorg/json/JSONObject;", "json", "", "parseJson", "", "getPreloadImageUrl", "", "s", "I", "getId", "()I", "id", "t", "getClickCounts", "setClickCounts", "(I)V", "clickCounts", "<init>", "()V", "Companion", "rad_library_core_release"}, k = 1, extraKeys = {})
public final class OfferFlowIcon extends OfferBase {
    @NonNull
    public static final Companion Companion = new Companion(null);

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int rowId;

    @ColumnInfo(name = "click_counts")
    private int clickCounts;

    public final int getId() {
        return this.rowId;
    }

    public final int getClickCounts() {
        return this.clickCounts;
    }

    public final void setClickCounts(int clickCounts) {
        this.clickCounts = clickCounts;
    }

    @Override
    public void parseJson(@NonNull JSONObject json) {
        ParamChecks.checkParam(json, "json");
    }

    @metadata.ClassInfo(version = {1, 6, 0}, payload = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006\u00a8\u0006\b", descriptors = {"Lcom/alrebex/cache/database/entity/OfferFlowIcon$Companion;", "", "()V", "build", "Lcom/alrebex/cache/database/entity/OfferFlowIcon;", "pUnitId", "", "json", "rad_library_core_release"}, k = 1, flags = 48)
    static public final class Companion {
        @Nullable
        public final OfferFlowIcon build(@NonNull String pUnitId, @NonNull String json) {
            ParamChecks.checkParam(pUnitId, "pUnitId");
            ParamChecks.checkParam(json, "json");

            try {
                JSONArray result = new JSONArray(json);
                if (result.length() <= 0) {
                    return null;
                }
                JSONObject item = result.optJSONObject(0);
                OfferFlowIcon offerFlowIcon = new OfferFlowIcon();
                offerFlowIcon.setUnitId(pUnitId);
                ParamChecks.checkExpression(item, "result");
                offerFlowIcon.fromJson(item);
                if (!TextUtils.isEmpty(offerFlowIcon.getIcon())) {
                    return offerFlowIcon;
                }
                throw new JSONException("Ad info app icon is empty.");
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
        return !TextUtils.isEmpty(getIcon()) ? getIcon() : null;
    }
}
