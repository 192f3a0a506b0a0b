package com.alrebex.track.event;

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo;
import com.alrebex.rcommonlib.freeza.annotation.Entity;
import com.alrebex.track.utils.JsonUtilsKt;

import java.util.Map;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "rx_event")
public final class RxEvent {

    @NotNull
    public static final Factory Factory = new Factory(null);

    @ColumnInfo(name = "common_params")
    @NotNull
    private final String commonParams;

    @ColumnInfo(name = "custom_params")
    @NotNull
    private final String customParams;

    @ColumnInfo(name = "event_name")
    @NotNull
    private final String eventName;

    @ColumnInfo(name = "id")
    @NotNull
    private final String eventId;

    @ColumnInfo(name = "re_id")
    @NotNull
    private final String reId;

    @ColumnInfo(name = "time_stamp")
    private final long timeStamp;

    @ColumnInfo(name = "user_id")
    @NotNull
    private final String userId;

    public RxEvent(String pEventName, String pUserId, String pReId, String pCommonParams, String pCustomParams, DefaultConstructorMarker $constructor_marker) {
        this(pEventName, pUserId, pReId, pCommonParams, pCustomParams);
    }

    private RxEvent(String pEventName, String pUserId, String pReId, String pCommonParams, String pCustomParams) {
        this.eventName = pEventName;
        this.userId = pUserId;
        this.reId = pReId;
        this.commonParams = pCommonParams;
        this.customParams = pCustomParams;
        String randomId = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(randomId, "randomUUID().toString()");
        this.eventId = randomId;
        this.timeStamp = System.currentTimeMillis();
    }

    public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final RxEvent createEvent(@NotNull String pEventName, @NotNull String pUserId, @NotNull String pReId, @NotNull Map<String, ? extends Object> pCommonParams, @NotNull Map<String, ? extends Object> pCustomParams) {
            Intrinsics.checkNotNullParameter(pEventName, "pEventName");
            Intrinsics.checkNotNullParameter(pUserId, "pUserId");
            Intrinsics.checkNotNullParameter(pReId, "pReId");
            Intrinsics.checkNotNullParameter(pCommonParams, "pCommonParams");
            Intrinsics.checkNotNullParameter(pCustomParams, "pCustomParams");
            return new RxEvent(pEventName, pUserId, pReId, JsonUtilsKt.mapToJson(pCommonParams), JsonUtilsKt.mapToJson(pCustomParams), null);
        }

        public Factory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @NotNull
    public final String getEventName() {
        return this.eventName;
    }

    @NotNull
    public final String getEventId() {
        return this.eventId;
    }

    @NotNull
    public final String getReId() {
        return this.reId;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    @NotNull
    public final Map<String, Object> getCommonParams() {
        return JsonUtilsKt.jsonToMap(this.commonParams);
    }

    @NotNull
    public final Map<String, Object> getCustomParams() {
        return JsonUtilsKt.jsonToMap(this.customParams);
    }
}
