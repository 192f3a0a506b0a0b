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

import ni.ah_2;

import of.ak_2;
import of.w_2;

import pj.d_2;
import pj.e_2;

@ah_2(bAf = {1, 6, 0}, bAg = {}, bAh = "\0N\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010$\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\r\u0018\0 ,2\u00020\u0001:\u0001\u0007B\u0007\u00a2\u0006\u0004\b*\u0010+J*\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0018\b\u0002\u0010\u0005\u001a\u0012\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u0001\u0018\u00010\u0004H\u0002J\b\u0010\u0007\u001a\u00020\bH\u0002J\b\u0010\t\u001a\u00020\u0002H\u0002J\b\u0010\u000b\u001a\u0004\u0018\u00010\nJL\u0010\u0007\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\n2\n\b\u0002\u0010\u000e\u001a\u0004\u0018\u00010\r2\n\b\u0002\u0010\u0010\u001a\u0004\u0018\u00010\u000f2\n\b\u0002\u0010\u0011\u001a\u0004\u0018\u00010\u00022\u0018\b\u0002\u0010\u0012\u001a\u0012\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u0001\u0018\u00010\u0004J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0011\u001a\u00020\u0002J\u001c\u0010\u0007\u001a\u00020\b2\u0014\u0010\u0012\u001a\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00010\u0004J(\u0010\t\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\u0018\b\u0002\u0010\u0005\u001a\u0012\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u0001\u0018\u00010\u0004J(\u0010\u0013\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\u0018\b\u0002\u0010\u0005\u001a\u0012\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u0001\u0018\u00010\u0004R\u0016\u0010\u0016\u001a\u00020\u00148\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\u0015R\u0014\u0010\u0019\u001a\u00020\u00178\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0013\u0010\u0018R&\u0010\u001b\u001a\u0012\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u0001\u0018\u00010\u00048\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\t\u0010\u001aR\u0018\u0010\u001d\u001a\u0004\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\u001cR\u0018\u0010\u001f\u001a\u0004\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001e\u0010\u001cR\u001c\u0010#\u001a\b\u0012\u0004\u0012\u00020\n0 8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b!\u0010\"R\u0016\u0010&\u001a\u00020\r8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b$\u0010%R\u0016\u0010)\u001a\u00020\u000f8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b'\u0010(\u00a8\u0006-", bAi = {"Lcom/alrebex/track/a;",
        "", "", "pEventName", "", "pCustomParams", "Lcom/alrebex/track/event/a;", "a", "", "c", "Landroid/content/Context;", "d", "pContext", "Lcom/alrebex/track/sender/a;", "pSender", "Lcom/alrebex/track/scheduler/a;", "pScheduler", "pUserId",
        "pCommonParams", "b", "", "Z", "hasInit", "Lcom/alrebex/track/scheduler/impl/a;",
        "Lcom/alrebex/track/scheduler/impl/a;", "mImmediateScheduler", "Ljava/util/Map;", "mCommonParams",
        "Ljava/lang/String;", "mUserId", "e", "mReId", "Ljava/lang/ref/WeakReference;", "f",
        "Ljava/lang/ref/WeakReference;", "mContext", "g", "Lcom/alrebex/track/sender/a;", "mSender", "h",
        "Lcom/alrebex/track/scheduler/a;", "mEventScheduler", "<init>", "()V", "i", "rad_library_core_release"}, k = 1)
public final class EventTracker {
    @d_2
    public static final Companion Companion = new Companion((w_2) null);
    @d_2
    private static final EventTracker shared = new EventTracker();
    private boolean hasInit;
    @e_2
    private Map<String, ? extends Object> mCommonParams;
    @e_2
    private String mUserId;
    @e_2
    private String mReId;
    private WeakReference<Context> mContext;
    private EventSender mSender;
    private EventScheduler mEventScheduler;
    @d_2
    private final DirectEventScheduler mImmediateScheduler = new DirectEventScheduler();

    public static final EventTracker getInstance() {
        return shared;
    }

    private final String getUniqueId() {
        String tStorage = SharedPrefUtils.getString(getContext(), "sp_rx_event", "sp_rx_event_unique_id", (String) null);
        if (tStorage == null) {
            String tGene = UUID.randomUUID().toString();
            ak_2.y(tGene, "randomUUID().toString().\u2026E_ID, this)\n            }");
            SharedPrefUtils.putString(getContext(), "sp_rx_event", "sp_rx_event_unique_id", tGene);
            tStorage = tGene;
        }
        return tStorage;
    }

    @e_2
    public final Context getContext() {
        WeakReference<Context> weakReference = this.mContext;
        if (weakReference == null) {
            ak_2.ti("mContext");
            weakReference = null;
        }
        return (Context) weakReference.get();
    }

    public static /* synthetic */ void init$default(EventTracker eventTracker, Context context, EventSender eventSender, EventScheduler eventScheduler, Map map, Map map2, int i, Object obj) {
        if ((i & 2) != 0) {
            eventSender = null;
        }
        if ((i & 4) != 0) {
            eventScheduler = null;
        }
        if ((i & 8) != 0) {
            map = null;
        }
        if ((i & 16) != 0) {
            map2 = null;
        }
        eventTracker.init(context, eventSender, eventScheduler, map, map2);
    }

    public final void init(@d_2 Context pContext, @e_2 EventSender pSender, @e_2 EventScheduler pScheduler, @e_2 String pUserId, @e_2 Map<String, ? extends Object> pCommonParams) {
        ak_2.C(pContext, "pContext");
        if (!this.hasInit) {
            NoHttpHelper.initialize(pContext);
            this.mContext = new WeakReference<>(pContext);
            this.mSender = pSender != null ? pSender : new EventHttpSender();
            EventScheduler eventScheduler = pScheduler != null ? pScheduler : new QueuedEventScheduler();
            EventSender send = null;
            EventSender send2 = this.mSender;
            if (send2 == null) {
                ak_2.ti("mSender");
                send2 = null;
            }
            eventScheduler.setSender(send2);
            this.mEventScheduler = eventScheduler;
            EventScheduler event2 = this.mImmediateScheduler;
            EventSender send3 = this.mSender;
            if (send3 == null) {
                ak_2.ti("mSender");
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

    public final void sendEvent(@d_2 String pEventName, @e_2 Map<String, ? extends Object> pCustomParams) {
        EventScheduler eventScheduler;
        ak_2.C(pEventName, "pEventName");
        if (!this.hasInit) {
            Log.i("RXEvent", "please init first before call sending event");
            return;
        }
        EventScheduler event = this.mEventScheduler;
        if (event == null) {
            ak_2.ti("mEventScheduler");
            eventScheduler = null;
        } else {
            eventScheduler = event;
        }
        eventScheduler.schedule(buildEvent(pEventName, pCustomParams));
    }

    public final void sendEventImmediately(@d_2 String pEventName, @e_2 Map<String, ? extends Object> pCustomParams) {
        ak_2.C(pEventName, "pEventName");
        if (!this.hasInit) {
            Log.i("RXEvent", "please init first before call sending event");
        } else {
            this.mImmediateScheduler.schedule(buildEvent(pEventName, pCustomParams));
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

    public final void setCommonParams(@d_2 Map<String, ? extends Object> pCommonParams) {
        ak_2.C(pCommonParams, "pCommonParams");
        this.mCommonParams = pCommonParams;
    }

    public final void setUserId(@d_2 String pUserId) {
        ak_2.C(pUserId, "pUserId");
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
            this.mImmediateScheduler.schedule(event);
        }
    }

    @ah_2(bAf = {1, 6, 0}, bAg = {}, bAh = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0007\u0010\bR\u0017\u0010\u0003\u001a\u00020\u00028\u0006\u00a2\u0006\f\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\t", bAi = {"Lcom/alrebex/track/a$a;",
            "", "Lcom/alrebex/track/a;", "instance", "Lcom/alrebex/track/a;", "getInstance", "()Lcom/alrebex/track/a;", "<init>",
            "()V", "rad_library_core_release"}, k = 1)
    public static final class Companion {
        private Companion() {
        }

        @d_2
        public final EventTracker getInstance() {
            return EventTracker.getInstance();
        }

        public Companion(w_2 marker) {
            this();
        }
    }
}
