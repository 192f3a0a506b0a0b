package com.alrebex.cache.database.entity;

import android.text.TextUtils;

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo;
import com.alrebex.rcommonlib.freeza.annotation.Entity;
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Entity(tableName = "rx_offer_flowicon")
public final class OfferFlowIcon extends OfferBase {
    @NotNull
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
    public void parseJson(@NotNull JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
    }

    static public final class Companion {
        @Nullable
        public final OfferFlowIcon build(@NotNull String pUnitId, @NotNull String json) {
            Intrinsics.checkNotNullParameter(pUnitId, "pUnitId");
            Intrinsics.checkNotNullParameter(json, "json");

            try {
                JSONArray result = new JSONArray(json);
                if (result.length() <= 0) {
                    return null;
                }
                JSONObject item = result.optJSONObject(0);
                OfferFlowIcon offerFlowIcon = new OfferFlowIcon();
                offerFlowIcon.setUnitId(pUnitId);
                Intrinsics.checkNotNullExpressionValue(item, "result");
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

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    @Nullable
    public String getPreloadImageUrl() {
        return !TextUtils.isEmpty(getIcon()) ? getIcon() : null;
    }
}
