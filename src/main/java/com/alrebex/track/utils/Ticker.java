package com.alrebex.track.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Calls its listener once a second, on its own thread, from start() on.
 */
public final class Ticker {

    public interface TickListener {
        void onTick();
    }

    private final TickListener listener;
    private ScheduledExecutorService timer;

    public Ticker(TickListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "RXEventTicker");
                thread.setDaemon(true);
                return thread;
            });
            timer.scheduleWithFixedDelay(listener::onTick, 1, 1, TimeUnit.SECONDS);
        }
    }
}
