package com.alrebex.track.scheduler.impl;

import com.alrebex.track.event.RxEvent;

import com.alrebex.track.scheduler.EventScheduler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 收到事件直接发射的事件调度器
 */
public final class DirectEventScheduler extends EventScheduler {

    @Override
    public void saveEvent(@NotNull RxEvent pEvent) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        super.saveEvent(pEvent);
        sendEvent(pEvent);
    }
}
