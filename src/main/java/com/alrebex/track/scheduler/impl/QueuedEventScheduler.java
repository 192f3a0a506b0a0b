package com.alrebex.track.scheduler.impl;

import android.util.Log;

import com.alrebex.track.event.RxEvent;

import com.alrebex.track.scheduler.EventScheduler;

import java.util.concurrent.LinkedBlockingDeque;

import ni.ab_2;
import ni.ac_2;
import ni.ah_2;

import of.ak_2;

import pj.d_2;

/**
 * 将事件放入到队列中进行排队的事件调度器
 */
@ah_2(bAf = {1, 6, 0},
    bAg = {},
    bAh = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016R!\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00020\u00068BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0005\u0010\u0007\u001a\u0004\b\b\u0010\t\u00a8\u0006\r",
    bAi = {"Lcom/alrebex/track/scheduler/impl/b;", "Lcom/alrebex/track/scheduler/a;", "Lcom/alrebex/track/event/a;", "pEvent", "", "b",
            "Ljava/util/concurrent/LinkedBlockingDeque;", "Lkotlin/Lazy;", "a",
            "()Ljava/util/concurrent/LinkedBlockingDeque;", "mQueue", "<init>", "()V", "rad_library_core_release"},
    k = 1)
public final class QueuedEventScheduler extends EventScheduler {
    
    @d_2
    private final ab_2 queue$delegate;
    
    public QueuedEventScheduler() {
        super();
        this.queue$delegate = ac_2.e(QueueFactory.INSTANCE);
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    RxEvent event = getQueue().take();
                    ak_2.y(event, "mQueue.take()");
                    sendEvent(event);
                } catch (InterruptedException e) {
                    Log.i("RXEvent", "taking from queue has been interrupted");
                    return;
                }
            }
        });
        t.start();
    }
    
    private final LinkedBlockingDeque<RxEvent> getQueue() {
        return (LinkedBlockingDeque<RxEvent>) queue$delegate.getValue();
    }
    
    @Override
    public void saveEvent(@d_2 RxEvent pEvent) {
        ak_2.C(pEvent, "pEvent");
        super.saveEvent(pEvent);
        try {
            getQueue().put(pEvent);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
