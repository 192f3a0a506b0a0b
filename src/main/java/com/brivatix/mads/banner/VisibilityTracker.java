/*
 * Reports once that the container has stayed visible, over at least a minimum area, for a minimum
 * time. The constructor attaches a pre-draw listener to the root view's ViewTreeObserver. Each
 * pre-draw posts the check task after a delay unless one is already pending. The task asks
 * ViewabilityChecker whether the container is visible, records when it first was, and once enough
 * time has passed with a listener set, calls onVisible and detaches from the observer. The
 * scheduled and reported flags are shared by the pre-draw listener and the task, which all run on
 * the Handler's thread.
 */
package com.brivatix.mads.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.util2.AppInfo;
import logging.Logger;

/**
 * Calls the listener once, after the container has a large enough visible area for long enough.
 * The check runs 100 ms after a pre-draw and keeps polling while the container is visible, until
 * the listener is called.
 */
public class VisibilityTracker {

    @Nullable private VisibilityListener listener;
    private final int checkIntervalMillis = 100;
    @NonNull private final View containerView;
    @NonNull private final View trackedView;
    @NonNull private final Handler handler;
    @NonNull private final ViewabilityChecker viewability;
    @NonNull private final VisibilityCheckTask checkTask;
    @NonNull final ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Starts empty so the first attachObserver call gets past its alive check; it is held weakly
     * and replaced once a live observer is found.
     */
    @NonNull WeakReference<ViewTreeObserver> observerRef;
    /**
     * True while a check task is posted, so repeated pre-draws don't queue more tasks.
     */
    private boolean scheduled;
    /**
     * Set once onVisible has been called; later tasks then return at once, so the listener fires
     * only once.
     */
    private boolean reported;

    public VisibilityTracker(@NonNull Context context, @NonNull View trackedView, @NonNull View containerView, int minPercent, int durationMillis) {
        this.trackedView = trackedView;
        this.containerView = containerView;//parentView
        this.viewability = new ViewabilityChecker(minPercent, durationMillis);
        // A Handler made without a Looper binds to the calling thread's Looper, so the tracker
        // must be built on a Looper thread, and checks run there.
        this.handler = new Handler();
        this.checkTask = new VisibilityCheckTask();
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                scheduleCheck();
                // Returning true lets the pending draw go ahead.
                return true;
            }
        };
        this.observerRef = new WeakReference<>(null);

        // This is the only attachObserver call in the class, so if no root view or live observer
        // is found here, no pre-draw ever schedules a check.
        attachObserver(context, containerView);
    }

    private void attachObserver(@Nullable final Context context, @Nullable final View parent) {
        final ViewTreeObserver observer = observerRef.get();
        // An observer that is already attached and alive is kept, so the pre-draw listener is not
        // added twice.
        if (observer != null && observer.isAlive()) {
            return;
        }

        final View rootView = BannerViewFactory.findRootView(context, parent);
        if (rootView == null) {
            Logger.debug("Mads.VisibilityTracker", "Unable to set Visibility Tracker due to no available root view.");
            return;
        }

        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();

        if (!viewTreeObserver.isAlive()) {
            Logger.debug("Mads.VisibilityTracker", "Visibility Tracker was unable to track views because the root " + "view tree observer was not alive");
            return;
        }

        observerRef = new WeakReference<ViewTreeObserver>(viewTreeObserver);
        viewTreeObserver.addOnPreDrawListener(preDrawListener);
    }

    void setListener(@Nullable final VisibilityListener listener) {
        this.listener = listener;
    }

    void scheduleCheck() {
        if (scheduled) {
            return;
        }
        scheduled = true;
        handler.postDelayed(checkTask, checkIntervalMillis);
    }

    interface VisibilityListener {
        void onVisible();
    }

    class VisibilityCheckTask implements Runnable {
        @Override
        public void run() {
            if (reported) {
                return;
            }

            // Cleared before the check so that the reschedule below, or the next pre-draw, can
            // post the task again.
            scheduled = false;
            if (viewability.isVisible(trackedView, containerView)) {
                if (!viewability.hasStarted()) {
                    viewability.markStart();
                }

                // With no listener set, nothing is reported and polling continues while visible.
                if (viewability.isDurationMet() && listener != null) {
                    listener.onVisible();
                    reported = true;
                    // After reporting, the pre-draw listener is removed so later draws stop
                    // posting checks.
                    final ViewTreeObserver observer = observerRef.get();
                    if (observer != null && observer.isAlive()) {
                        observer.removeOnPreDrawListener(preDrawListener);
                    }
                }

                // Polls on while visible, so the duration is met without a redraw; a hidden or
                // removed container is checked again when the window next draws.
                if (!reported) {
                    scheduleCheck();
                }
            }
        }
    }

    static class ViewabilityChecker {
        private final int minArea;
        private final int minDurationMillis;
        private final Rect visibleRect = new Rect();
        /**
         * Long.MIN_VALUE marks "not started". The start time is never reset, so time is counted
         * from the first visible check even if the container is hidden in between.
         */
        private long startTimeMillis = Long.MIN_VALUE;

        ViewabilityChecker(int minArea, int minDurationMillis) {
            this.minArea = minArea;
            this.minDurationMillis = minDurationMillis;
        }

        boolean isDurationMet() {
            if (!hasStarted()) {
                return false;
            }

            // Example with a 1000 ms minimum: started at uptime 1000, a check at 1950 gives 950
            // (not met), and the next check at 2050 gives 1050 (met).
            return SystemClock.uptimeMillis() - startTimeMillis >= minDurationMillis;
        }

        boolean hasStarted() {
            return startTimeMillis != Long.MIN_VALUE;
        }

        boolean isVisible(@Nullable final View view, @Nullable final View parent) {
            // Counts as not visible when the parent is missing or not VISIBLE, or when the tracked
            // view has no parent.
            if (parent == null || parent.getVisibility() != View.VISIBLE || view.getParent() == null) {
                return false;
            }

            if (parent.getWidth() <= 0 || parent.getHeight() <= 0) {
                return false;
            }

            // getGlobalVisibleRect returns false when the parent is fully clipped; otherwise it
            // fills visibleRect with the visible part in pixels.
            if (!parent.getGlobalVisibleRect(visibleRect)) {
                return false;
            }

            // Width and height are converted separately with AppInfo.toDp, multiplied and
            // truncated to long. The constructor's minPercent value is compared directly against
            // this area: for example, converted sides of 160 and 25 give 4000, which meets a
            // minArea of 4000.
            long area = (long) (AppInfo.toDp(visibleRect.width(), parent.getContext()) * AppInfo.toDp(visibleRect.height(), parent.getContext()));
            return area >= minArea;
        }

        void markStart() {
            startTimeMillis = SystemClock.uptimeMillis();
        }
    }
}
