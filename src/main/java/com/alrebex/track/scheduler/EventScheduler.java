package com.alrebex.track.scheduler;

import com.alrebex.track.cache.repository.EventRepository;
import com.alrebex.track.event.RxEvent;
import com.alrebex.track.sender.EventSender;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 6, 0}, bv = {}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0016\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJ\u000e\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002J\u0010\u0010\b\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u0006H\u0016J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u0006H\u0004R\u0018\u0010\n\u001a\u0004\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\t\u00a8\u0006\r"}, d2 = {"Lcom/alrebex/track/scheduler/a;", "", "Lcom/alrebex/track/sender/a;", "pSender", "", "a", "Lcom/alrebex/track/event/a;", "pEvent", "b", "Lcom/alrebex/track/sender/a;", "mSender", "<init>", "()V", "rad_library_core_release"}, k = 1)
public class EventScheduler {

    @Nullable
    private EventSender sender;

    public final void setSender(@NotNull EventSender pSender) {
        Intrinsics.checkNotNullParameter(pSender, "pSender");
        this.sender = pSender;
    }

    public void saveEvent(@NotNull RxEvent pEvent) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        EventRepository.INSTANCE.insertEvent(pEvent);
    }

    /** Hands the event to the configured sender, if one is set. */
    protected final void sendEvent(@NotNull RxEvent pEvent) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        EventSender eventSender = this.sender;
        if (eventSender != null) {
            String target = eventSender.getTarget();
            if (target == null) {
                target = "";
            }
            eventSender.send(pEvent, target);
        }
    }
}
