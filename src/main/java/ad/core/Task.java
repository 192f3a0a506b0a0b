/*
 * Provides a base Runnable for background work: run names the thread, sleeps an optional delay,
 * then calls execute and always passes callBack the recorded failure, or null if none. HandlerTask
 * builds on this. Once TaskExecutor gives it a handler, its callBack posts runOnHandler to that
 * handler after its own delay, whether or not execute failed.
 */
package ad.core;

import android.os.Handler;

import java.lang.ref.WeakReference;

import logging.Logger;

public abstract class Task implements Runnable {

    private long delayMillis;
    private String threadName;
    private Exception error;

    public Task() {
        this(0);
    }

    public Task(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public Task(String name) {
        this(name, 0);
    }

    public Task(String name, long delayMillis) {
        this.threadName = name;
        this.delayMillis = delayMillis;
    }

    public abstract void execute() throws Exception;

    private void executeTask() {
        try {
            execute();
        } catch (Exception e) {
            this.error = e;
            Logger.logException("Task", e.toString(), e);
        } catch (Throwable e) {
            // Errors that are not Exceptions are wrapped, so callBack still receives an Exception.
            this.error = new RuntimeException(e);
            Logger.logThrowable("Task", e);
        }
        callBack(this.error);
    }

    public void callBack(Exception e) {
    }

    @Override
    public void run() {
        if (this.threadName != null) {
            Thread.currentThread().setName(this.threadName);
        }
        if (this.delayMillis > 0) {
            // An interrupt during the delay is swallowed and the task still executes.
            try {
                Thread.sleep(this.delayMillis);
            } catch (InterruptedException e) {
            }
        }
        executeTask();
    }

    public abstract static class HandlerTask extends Task {
        /**
         * Separate from Task's delay, which stays 0 for HandlerTask: this one delays the posted
         * runOnHandler, not execute.
         */
        private long delayMillis;
        private WeakReference<Handler> handlerRef;

        public abstract void runOnHandler();


        public HandlerTask() {
            this(0);
        }

        public HandlerTask(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public final void callBack(Exception e) {
            Handler handler;
            // Without a handler, or once the handler has been collected, runOnHandler never runs.
            // The exception argument is ignored.
            if (this.handlerRef != null && (handler = this.handlerRef.get()) != null) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        runOnHandler();
                    }
                }, this.delayMillis);
            }
        }

        public void setHandler(Handler handler) {
            handlerRef = new WeakReference(handler);
        }

        @Override
        public void execute() {

        }
    }
}
