package com.alrebex.track.scheduler.impl;

import com.alrebex.track.event.RxEvent;

import java.util.concurrent.LinkedBlockingDeque;

import ni.ah_2;

import of.am_2;

import oe.a_2;

import pj.d_2;

@ah_2(bAf = {1, 6, 0},
    bAg = {},
    bAh = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00010\0H\n\u00a2\u0006\u0004\b\u0002\u0010\u0003",
    bAi = {"Ljava/util/concurrent/LinkedBlockingDeque;", "Lcom/alrebex/track/event/a;", "invoke", "()Ljava/util/concurrent/LinkedBlockingDeque;", "<anonymous>"},
    k = 3)
final class QueueFactory extends am_2 implements a_2 {
    public static final QueueFactory INSTANCE = new QueueFactory();
    
    QueueFactory() {
        super(0);
    }
    
    @Override
    @d_2
    public final LinkedBlockingDeque<RxEvent> invoke() {
        return new LinkedBlockingDeque<>();
    }
}
