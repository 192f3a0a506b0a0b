package com.alrebex.track.scheduler.impl;

import com.alrebex.track.event.RxEvent;

import com.alrebex.track.scheduler.EventScheduler;

import ni.ah_2;

import of.ak_2;

import pj.d_2;

/**
 * 收到事件直接发射的事件调度器
 */
@ah_2(bAf = {1, 6, 0},
    bAg = {},
    bAh = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a8\u0006\b",
    bAi = {"Lcom/alrebex/track/scheduler/impl/a;", "Lcom/alrebex/track/scheduler/a;", "Lcom/alrebex/track/event/a;", "pEvent", "", "b", "<init>", "()V", "rad_library_core_release"},
    k = 1)
public final class DirectEventScheduler extends EventScheduler {

    @Override
    public void saveEvent(@d_2 RxEvent pEvent) {
        ak_2.C(pEvent, "pEvent");
        super.saveEvent(pEvent);
        sendEvent(pEvent);
    }
}
