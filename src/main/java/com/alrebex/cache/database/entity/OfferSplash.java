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

@Entity(tableName = "rx_offer_splash")
public final class OfferSplash extends OfferBase {
    @NotNull
    public static final Companion Companion = new Companion(null);

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private int rowId;

    public final int getId() {
        return this.rowId;
    }

    @Override
    public void parseJson(@NotNull JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
    }

    static public final class Companion {
        @Nullable
        public final OfferSplash build(@NotNull String pUnitId, @NotNull String json) {
            Intrinsics.checkNotNullParameter(pUnitId, "pUnitId");
            Intrinsics.checkNotNullParameter(json, "json");

            try {
                JSONArray result = new JSONArray(json);
                if (result.length() <= 0) {
                    return null;
                }
                JSONObject item = result.optJSONObject(0);
                OfferSplash offerSplash = new OfferSplash();
                offerSplash.setUnitId(pUnitId);
                Intrinsics.checkNotNullExpressionValue(item, "result");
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

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    @Nullable
    public String getPreloadImageUrl() {
        return !TextUtils.isEmpty(getImage()) ? getImage() : null;
    }
}
