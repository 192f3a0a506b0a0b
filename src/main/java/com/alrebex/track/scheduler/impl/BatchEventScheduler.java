package com.alrebex.track.scheduler.impl;

import com.alrebex.track.cache.repository.EventRepository;

import com.alrebex.track.event.RxEvent;

import com.alrebex.track.scheduler.EventScheduler;

import com.alrebex.track.utils.Ticker;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ni.ah_2;

import of.ak_2;
import of.w_2;

import pj.d_2;

/**
 * 调度器每n次tick发送一次消息或者积累n条时发送一次
 * @param timePacing 时间间隔
 * @param countLimit 上限
 */
@ah_2(bAf = {1, 6, 0},
    bAg = {},
    bAh = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u001b\u0012\b\b\u0002\u0010\n\u001a\u00020\u0006\u0012\b\b\u0002\u0010\f\u001a\u00020\u0006\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016J\u0010\u0010\b\u001a\u00020\u00042\b\b\u0002\u0010\u0007\u001a\u00020\u0006R\u0014\u0010\n\u001a\u00020\u00068\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\tR\u0014\u0010\f\u001a\u00020\u00068\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\tR\u0014\u0010\u0010\u001a\u00020\r8\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000e\u0010\u000fR\u0016\u0010\u0012\u001a\u00020\u00068\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0011\u0010\tR\u0014\u0010\u0016\u001a\u00020\u00138\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\u0015\u00a8\u0006\u0019",
    bAi = {"Lcom/alrebex/track/scheduler/impl/c;", "Lcom/alrebex/track/scheduler/a;", "Lcom/alrebex/track/event/a;", "pEvent", "", "b", "",
            "pNum", "a", "I", "mTimePacing", "c", "mCountLimit", "Ljava/util/concurrent/atomic/AtomicInteger;", "d",
            "Ljava/util/concurrent/atomic/AtomicInteger;", "mCount", "e", "mTickTime", "Lcom/alrebex/track/utils/b;", "f",
            "Lcom/alrebex/track/utils/b;", "mTicker", "<init>", "(II)V", "rad_library_core_release"},
    k = 1)
public final class BatchEventScheduler extends EventScheduler {
    
    private final int mTimePacing;
    
    private final int mCountLimit;
    
    @d_2
    private final AtomicInteger mCount;
    
    private int mTickTime;
    
    @d_2
    private final Ticker mTicker;
    
    // default-argument constructor: a set bit in the mask selects -1 for that parameter
    public BatchEventScheduler(int timePacing, int countLimit, int defaultMask, w_2 marker) {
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
    public void saveEvent(@d_2 RxEvent pEvent) {
        ak_2.C(pEvent, "pEvent");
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
        
        mCount.set(mCount.get() - pendingEvent.size());
        
        Iterator<RxEvent> it = pendingEvent.iterator();
        while (it.hasNext()) {
            
            sendEvent(it.next());
            
        }
        
    }
}
