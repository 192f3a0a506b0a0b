package com.alrebex.track.scheduler.impl;

import com.alrebex.track.cache.repository.EventRepository;

import com.alrebex.track.event.RxEvent;

import com.alrebex.track.scheduler.EventScheduler;

import com.alrebex.track.utils.Ticker;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * 调度器每n次tick发送一次消息或者积累n条时发送一次
 * @param timePacing 时间间隔
 * @param countLimit 上限
 */
public final class BatchEventScheduler extends EventScheduler {
    
    private final int mTimePacing;
    
    private final int mCountLimit;
    
    @NotNull
    private final AtomicInteger mCount;
    
    private int mTickTime;
    
    @NotNull
    private final Ticker mTicker;
    
    // default-argument constructor: a set bit in the mask selects -1 for that parameter
    public BatchEventScheduler(int timePacing, int countLimit, int defaultMask, DefaultConstructorMarker marker) {
        this((defaultMask & 1) != 0 ? -1 : timePacing, (defaultMask & 2) != 0 ? -1 : countLimit);
    }
    
    public BatchEventScheduler(int timePacing,
            int countLimit) {
        super();
        this.mTimePacing = timePacing;
        this.mCountLimit = countLimit;
        this.mCount = new AtomicInteger(0);
        this.mTicker = new Ticker(new Ticker.TickListener() {
            @Override
            public void onTick() {
                
                mTickTime++;
                
                if (mTickTime == mTimePacing) {
                    
                    flush(BatchEventScheduler.this, 0, 1, null);
                    
                }
            }
        });
        if (timePacing > 0) {
            
            mTicker.start();
            
        }
    }
    
    public BatchEventScheduler() {
        this(0, 0, 3, null);
    }
    
    @Override
    public void saveEvent(@NotNull RxEvent pEvent) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        super.saveEvent(pEvent);
        if (mCount.incrementAndGet() >= mCountLimit) {
            
            flush(this, 0, 1, null);
            
        }
    }
    
    public static void flush(BatchEventScheduler batchEventScheduler, int pNum, int defaultMask, Object marker) {
        if ((defaultMask & 1) != 0) {
            pNum = -1;
        }
        batchEventScheduler.flush(pNum);
    }
    
    public final synchronized void flush(int pNum) {
        List<RxEvent> pendingEvent;
        mTickTime = 0;
        if (pNum <= 0) {
            
            pendingEvent = EventRepository.INSTANCE.getAllEvents();
            
        } else {
            
            pendingEvent = EventRepository.INSTANCE.getEvent(pNum);
            
        }
        
        mCount.addAndGet(-pendingEvent.size());
        
        Iterator<RxEvent> it = pendingEvent.iterator();
        while (it.hasNext()) {
            
            sendEvent(it.next());
            
        }
        
    }
}
