package com.alrebex.track;

import android.content.Context;
import android.util.Log;

import com.alrebex.rcommonlib.nohttp.NoHttpHelper;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.track.cache.repository.EventRepository;
import com.alrebex.track.event.RxEvent;
import com.alrebex.track.scheduler.EventScheduler;
import com.alrebex.track.scheduler.impl.DirectEventScheduler;
import com.alrebex.track.scheduler.impl.QueuedEventScheduler;
import com.alrebex.track.sender.EventSender;
import com.alrebex.track.sender.impl.EventHttpSender;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EventTracker {
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    private static final EventTracker shared = new EventTracker();
    private boolean hasInit;
    @Nullable
    private Map<String, ? extends Object> mCommonParams;
    @Nullable
    private String mUserId;
    @Nullable
    private String mReId;
    private WeakReference<Context> mContext;
    private EventSender mSender;
    private EventScheduler mEventScheduler;
    @NotNull
    private final DirectEventScheduler mImmediateScheduler = new DirectEventScheduler();

    public static final EventTracker getInstance() {
        return shared;
    }

    private final String getUniqueId() {
        String tStorage = SharedPrefUtils.getString(getContext(), "sp_rx_event", "sp_rx_event_unique_id", (String) null);
        if (tStorage == null) {
            String tGene = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(tGene, "randomUUID().toString().\u2026E_ID, this)\n            }");
            SharedPrefUtils.putString(getContext(), "sp_rx_event", "sp_rx_event_unique_id", tGene);
            tStorage = tGene;
        }
        return tStorage;
    }

    @Nullable
    public final Context getContext() {
        WeakReference<Context> weakReference = this.mContext;
        if (weakReference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            weakReference = null;
        }
        return (Context) weakReference.get();
    }

    public static /* synthetic */ void init$default(EventTracker eventTracker, Context context, EventSender eventSender, EventScheduler eventScheduler, String str, Map map2, int i, Object obj) {
        if ((i & 2) != 0) {
            eventSender = null;
        }
        if ((i & 4) != 0) {
            eventScheduler = null;
        }
        if ((i & 8) != 0) {
            str = null;
        }
        if ((i & 16) != 0) {
            map2 = null;
        }
        eventTracker.init(context, eventSender, eventScheduler, str, map2);
    }

    public final void init(@NotNull Context pContext, @Nullable EventSender pSender, @Nullable EventScheduler pScheduler, @Nullable String pUserId, @Nullable Map<String, ? extends Object> pCommonParams) {
        Intrinsics.checkNotNullParameter(pContext, "pContext");
        if (!this.hasInit) {
            NoHttpHelper.initialize(pContext);
            this.mContext = new WeakReference<>(pContext);
            this.mSender = pSender != null ? pSender : new EventHttpSender();
            EventScheduler eventScheduler = pScheduler != null ? pScheduler : new QueuedEventScheduler();
            EventSender send = null;
            EventSender send2 = this.mSender;
            if (send2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSender");
                send2 = null;
            }
            eventScheduler.setSender(send2);
            this.mEventScheduler = eventScheduler;
            EventScheduler event2 = this.mImmediateScheduler;
            EventSender send3 = this.mSender;
            if (send3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSender");
            } else {
                send = send3;
            }
            event2.setSender(send);
            this.mUserId = pUserId;
            this.mCommonParams = pCommonParams;
            this.mReId = getUniqueId();
            sendCachedEvents();
            this.hasInit = true;
        }
    }

    public final void sendEvent(@NotNull String pEventName, @Nullable Map<String, ? extends Object> pCustomParams) {
        EventScheduler eventScheduler;
        Intrinsics.checkNotNullParameter(pEventName, "pEventName");
        if (!this.hasInit) {
            Log.i("RXEvent", "please init first before call sending event");
            return;
        }
        EventScheduler event = this.mEventScheduler;
        if (event == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEventScheduler");
            eventScheduler = null;
        } else {
            eventScheduler = event;
        }
        eventScheduler.saveEvent(buildEvent(pEventName, pCustomParams));
    }

    public final void sendEventImmediately(@NotNull String pEventName, @Nullable Map<String, ? extends Object> pCustomParams) {
        Intrinsics.checkNotNullParameter(pEventName, "pEventName");
        if (!this.hasInit) {
            Log.i("RXEvent", "please init first before call sending event");
        } else {
            this.mImmediateScheduler.saveEvent(buildEvent(pEventName, pCustomParams));
        }
    }

    public static /* synthetic */ void sendEvent$default(EventTracker eventTracker, String str, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        eventTracker.sendEvent(str, map);
    }

    public static /* synthetic */ void sendEventImmediately$default(EventTracker eventTracker, String str, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        eventTracker.sendEventImmediately(str, map);
    }

    public final void setCommonParams(@NotNull Map<String, ? extends Object> pCommonParams) {
        Intrinsics.checkNotNullParameter(pCommonParams, "pCommonParams");
        this.mCommonParams = pCommonParams;
    }

    public final void setUserId(@NotNull String pUserId) {
        Intrinsics.checkNotNullParameter(pUserId, "pUserId");
        this.mUserId = pUserId;
    }

    static /* synthetic */ RxEvent buildEvent$default(EventTracker eventTracker, String str, Map map, int i, Object obj) {
        if ((i & 2) != 0) {
            map = null;
        }
        return eventTracker.buildEvent(str, map);
    }

    private final RxEvent buildEvent(String pEventName, Map<String, ? extends Object> pCustomParams) {
        RxEvent.Factory factory = RxEvent.Factory;
        String str = this.mUserId;
        String userId = str == null ? "" : str;
        String str2 = this.mReId;
        String reId = str2 == null ? "" : str2;
        Map<String, ? extends Object> map = this.mCommonParams;
        Map map2 = map == null ? new LinkedHashMap() : map;
        Map map3 = pCustomParams == null ? new LinkedHashMap() : pCustomParams;
        RxEvent event = factory.createEvent(pEventName, userId, reId, map2, map3);
        return event;
    }

    private final void sendCachedEvents() {
        for (RxEvent event : EventRepository.INSTANCE.getAllEvents()) {
            this.mImmediateScheduler.sendEvent(event);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final EventTracker getInstance() {
            return EventTracker.getInstance();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
