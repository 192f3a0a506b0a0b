package com.alrebex.track.scheduler.impl;

import android.util.Log;

import com.alrebex.track.event.RxEvent;

import com.alrebex.track.scheduler.EventScheduler;

import java.util.concurrent.LinkedBlockingDeque;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 将事件放入到队列中进行排队的事件调度器
 */
public final class QueuedEventScheduler extends EventScheduler {
    
    @NotNull
    private final Lazy queue$delegate;
    
    public QueuedEventScheduler() {
        super();
        this.queue$delegate = LazyKt.lazy(QueueFactory.INSTANCE);
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    RxEvent event = getQueue().take();
                    Intrinsics.checkNotNullExpressionValue(event, "mQueue.take()");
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
    public void saveEvent(@NotNull RxEvent pEvent) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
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
