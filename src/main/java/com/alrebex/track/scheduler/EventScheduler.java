package com.alrebex.track.scheduler;

import com.alrebex.track.cache.repository.EventRepository;
import com.alrebex.track.event.RxEvent;
import com.alrebex.track.sender.EventSender;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
    public final void sendEvent(@NotNull RxEvent pEvent) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        EventSender eventSender = this.sender;
        if (eventSender != null) {
            String target = eventSender.getUrl();
            if (target == null) {
                target = "";
            }
            eventSender.send(pEvent, target);
        }
    }
}
