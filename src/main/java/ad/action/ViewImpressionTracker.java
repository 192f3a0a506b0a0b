/*
 * Tracks ad views until they count as an impression. trackView registers a view and its
 * AdViewBinder with RenderUtils, whose listener moves visible views into pendingViews with a
 * creation timestamp and drops invisible ones. While views are pending, a task on the main-looper
 * Handler runs every 250 ms and asks RenderHelper.isReady with each view's timestamp and layout
 * id. For each ready view it calls attachView then detachView on the binder and stops tracking the
 * view. Both maps are WeakHashMaps keyed by view, so entries for garbage-collected views
 * disappear.
 */
package ad.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import visibility.RenderUtils;

/**
 * 视图曝光追踪器
 *
 * 管理广告视图的可见性状态，通过定期检测判断广告视图是否达到曝光条件。
 * 工作流程：绑定视图 -> 加入待检测队列 -> 定期检查可见性 -> 触发曝光回调 -> 解绑视图
 */
public class ViewImpressionTracker {

    /** 待检测的视图映射（视图 -> 带时间戳的绑定器） */
    @NonNull
    private final Map<View, TimedValue<AdViewBinder>> pendingViews;
    /** 可见性检测辅助类 */
    @NonNull
    private final RenderUtils.RenderHelper visibilityCalculator;
    /** 视图可见性跟踪 */
    @NonNull
    private final RenderUtils visibilityTracker;
    /** 已绑定的视图映射（视图 -> 绑定器） */
    @NonNull
    private final Map<View, AdViewBinder> boundViews;
    /** 可见性回调监听器 */
    @Nullable
    private RenderUtils.VisibilityListener listener;
    /** 主线程 Handler 用于延时检查 */
    @NonNull
    private final Handler handler;
    /** 定期检查任务 */
    @NonNull
    private final VisibilityCheckTask checkTask;

    public ViewImpressionTracker(@NonNull final Context context) {
        this(new WeakHashMap<View, AdViewBinder>(), new WeakHashMap<View, TimedValue<AdViewBinder>>(),
                new RenderUtils.RenderHelper(), new RenderUtils(context), new Handler(Looper.getMainLooper()));
    }

    /**
     * Package-private constructor that takes the maps, helpers and Handler as arguments; the
     * public one builds WeakHashMaps and a main-looper Handler.
     */
    ViewImpressionTracker(@NonNull final Map<View, AdViewBinder> boundViews,
                          @NonNull final Map<View, TimedValue<AdViewBinder>> pendingViews,
                          @NonNull final RenderUtils.RenderHelper visibilityCalculator,
                          @NonNull final RenderUtils visibilityTracker,
                          @NonNull final Handler handler) {
        this.boundViews = boundViews;
        this.pendingViews = pendingViews;
        this.visibilityCalculator = visibilityCalculator;
        this.visibilityTracker = visibilityTracker;

        this.listener = new RenderUtils.VisibilityListener() {
            @Override
            public void onVisibilityChanged(@NonNull List<View> visibleViews, @NonNull List<View> invisibleViews) {
                for (View view : visibleViews) {
                    AdViewBinder binder = boundViews.get(view);
                    if (binder == null) {
                        // A visible view with no binder is untracked so RenderUtils stops
                        // reporting it.
                        untrackView(view);
                        continue;
                    }

                    final TimedValue<AdViewBinder> timedValue = pendingViews.get(view);
                    // An entry for the same binder keeps its original timestamp, so repeated
                    // visible reports do not restart the wait; a new or different binder starts a
                    // fresh one.
                    if (timedValue == null || !binder.equals(timedValue.value)) {
                        pendingViews.put(view, new TimedValue<>(binder));
                    }
                }

                for (View view : invisibleViews) {
                    // Going invisible drops the pending entry, so the wait starts over the next
                    // time the view is visible.
                    pendingViews.remove(view);
                }

                scheduleCheck();
            }
        };
        this.visibilityTracker.setListener(listener);

        this.handler = handler;
        this.checkTask = new VisibilityCheckTask();
    }

    /** 从待检测队列移除视图 */
    private void removePending(View view) {
        pendingViews.remove(view);
    }

    /** 绑定广告视图到追踪器，并注册到可见性追踪器 */
    public void trackView(@NonNull final View view, @NonNull final AdViewBinder binder) {
        // Uses reference equality: binding the same binder again does nothing, while an equal but
        // different instance rebinds.
        if (boundViews.get(view) == binder) {
            return;
        }

        // Clears any earlier binding first, so an invalid binder below leaves the view untracked
        // rather than keeping the old binding.
        untrackView(view);

        if (binder.isInvalid()) {
            return;
        }

        boundViews.put(view, binder);
        visibilityTracker.bindView(view, binder.getViewId(), binder.getCardLevel());
    }

    /** 解绑视图 */
    public void untrackView(@NonNull final View view) {
        boundViews.remove(view);
        removePending(view);
        visibilityTracker.unbindView(view);
    }

    /** 清空所有绑定与待检测视图 */
    public void clear() {
        boundViews.clear();
        pendingViews.clear();
        visibilityTracker.clear();
        // Runnables posted with postDelayed carry message what 0, so this cancels a queued
        // checkTask.
        handler.removeMessages(0);
    }

    /** 调度定期检查任务 */
    void scheduleCheck() {
        // At most one check is queued at a time; a queued check already covers views that became
        // pending since.
        if (handler.hasMessages(0)) {
            return;
        }

        handler.postDelayed(checkTask, 250);
    }

    /** 销毁资源 */
    public void destroy() {
        clear();
        visibilityTracker.destroy();
        listener = null;
    }

    /** 定期可见性检查任务 */
    class VisibilityCheckTask implements Runnable {
        /** 已可见视图列表（避免 ConcurrentModification） */
        @NonNull
        private final ArrayList<View> visibleViews = new ArrayList<>();

        @Override
        public void run() {
            for (Map.Entry<View, TimedValue<AdViewBinder>> entry : pendingViews.entrySet()) {
                final View view = entry.getKey();
                final TimedValue<AdViewBinder> timedValue = entry.getValue();

                // A view that is not yet ready stays pending for the next run.
                if (!visibilityCalculator.isReady(timedValue.createdAt, timedValue.value.getLayoutId())) {
                    continue;
                }

                // The binder gets the view and releases it at once; untracking afterwards removes
                // the view from both maps, so this happens once per binding.
                timedValue.value.attachView(view);
                timedValue.value.detachView();

                visibleViews.add(view);
            }

            // Untracking waits until the loop ends because untrackView removes entries from the
            // map being iterated.
            for (View view : visibleViews) {
                untrackView(view);
            }
            visibleViews.clear();

            // Rescheduling stops once nothing is pending; the listener schedules again when views
            // become visible.
            if (!pendingViews.isEmpty()) {
                scheduleCheck();
            }
        }
    }
}
