package com.alrebex.track.event;

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo;
import com.alrebex.rcommonlib.freeza.annotation.Entity;
import com.alrebex.track.utils.JsonUtilsKt;

import java.util.Map;
import java.util.UUID;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "rx_event")
@Metadata(mv = {1, 6, 0}, bv = {}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0010\t\n\u0002\b\u000e\b\u0007\u0018\0 \u00172\u00020\u0001:\u0001\u0004B1\b\u0002\u0012\u0006\u0010\r\u001a\u00020\u0003\u0012\u0006\u0010\u000e\u001a\u00020\u0003\u0012\u0006\u0010\u000f\u001a\u00020\u0003\u0012\u0006\u0010\u0010\u001a\u00020\u0003\u0012\u0006\u0010\u0011\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u0014\u0010\u0004\u001a\u0010\u0012\u0004\u0012\u00020\u0003\u0012\u0006\u0012\u0004\u0018\u00010\u00010\u0002J\u0014\u0010\u0005\u001a\u0010\u0012\u0004\u0012\u00020\u0003\u0012\u0006\u0012\u0004\u0018\u00010\u00010\u0002J\u0006\u0010\u0006\u001a\u00020\u0003J\u0006\u0010\u0007\u001a\u00020\u0003J\u0006\u0010\b\u001a\u00020\u0003J\u0006\u0010\t\u001a\u00020\u0003J\u0006\u0010\u000b\u001a\u00020\nR\u0014\u0010\r\u001a\u00020\u00038\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\fR\u0014\u0010\u000e\u001a\u00020\u00038\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\fR\u0014\u0010\u000f\u001a\u00020\u00038\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\b\u0010\fR\u0014\u0010\u0010\u001a\u00020\u00038\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\fR\u0014\u0010\u0011\u001a\u00020\u00038\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\fR\u0014\u0010\u0012\u001a\u00020\u00038\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\fR\u0014\u0010\u0014\u001a\u00020\n8\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\t\u0010\u0013\u00a8\u0006\u0018"}, d2 = {"Lcom/alrebex/track/event/a;", "", "", "", "a", "b", "e", "d", "c", "g", "", "f", "Ljava/lang/String;", "mEventName", "mUserId", "mReId", "mCommonParams", "mCustomParams", "mId", "J", "mTimeStamp", "<init>", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "h", "rad_library_core_release"}, k = 1)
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

    @Metadata(mv = {1, 6, 0}, bv = {}, d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010$\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u000b\u0010\fJJ\u0010\n\u001a\u00020\t2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00022\u0014\u0010\u0007\u001a\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00010\u00062\u0014\u0010\b\u001a\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00010\u0006\u00a8\u0006\r"}, d2 = {"Lcom/alrebex/track/event/a$a;", "", "", "pEventName", "pUserId", "pReId", "", "pCommonParams", "pCustomParams", "Lcom/alrebex/track/event/a;", "createEvent", "<init>", "()V", "rad_library_core_release"}, k = 1)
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
