package com.alrebex.track.scheduler.impl;

import com.alrebex.track.event.RxEvent;

import java.util.concurrent.LinkedBlockingDeque;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

final class QueueFactory extends Lambda implements Function0 {
    public static final QueueFactory INSTANCE = new QueueFactory();
    
    QueueFactory() {
        super(0);
    }
    
    @Override
    @NotNull
    public final LinkedBlockingDeque<RxEvent> invoke() {
        return new LinkedBlockingDeque<>();
    }
}
