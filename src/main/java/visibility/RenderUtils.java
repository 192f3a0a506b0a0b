package visibility;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brivatix.mads.banner.BannerViewFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches bound views as the screen is drawn: at most every 100 ms after a draw, the listener hears
 * which views are visible enough (a minimum share of their area, or of pixels when given) and
 * which are not.
 */
public class RenderUtils {
    private static final int CHECK_DELAY_MILLIS = 100;
    private final Context context;
    private final Map<View, int[]> boundViews = new WeakHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect visibleRect = new Rect();
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            scheduleCheck();
            return true;
        }
    };
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            List<View> visible = new ArrayList<>();
            List<View> invisible = new ArrayList<>();
            for (Map.Entry<View, int[]> entry : new ArrayList<>(boundViews.entrySet())) {
                (isVisible(entry.getKey(), entry.getValue()) ? visible : invisible).add(entry.getKey());
            }
            if (listener != null) {
                listener.onVisibilityChanged(visible, invisible);
            }
        }
    };
    private WeakReference<ViewTreeObserver> observerRef = new WeakReference<>(null);
    private VisibilityListener listener;
    private boolean scheduled;

    public RenderUtils(Context context) {
        this.context = context;
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Watches view; it counts as visible with minPercent of its area on screen, or with minPixels
     * of it when that is given and positive.
     */
    public void bindView(View view, int minPercent, Integer minPixels) {
        attachObserver(view);
        boundViews.put(view, new int[]{minPercent, minPixels == null ? 0 : minPixels});
        scheduleCheck();
    }

    public void unbindView(View view) {
        boundViews.remove(view);
    }

    public void clear() {
        boundViews.clear();
        handler.removeCallbacks(checkTask);
        scheduled = false;
    }

    public void destroy() {
        clear();
        ViewTreeObserver observer = observerRef.get();
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(preDrawListener);
        }
        observerRef.clear();
        listener = null;
    }

    private void attachObserver(View view) {
        ViewTreeObserver observer = observerRef.get();
        if (observer != null && observer.isAlive()) {
            return;
        }
        View root = BannerViewFactory.findRootView(context, view);
        if (root != null && root.getViewTreeObserver().isAlive()) {
            observerRef = new WeakReference<>(root.getViewTreeObserver());
            root.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    private void scheduleCheck() {
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(checkTask, CHECK_DELAY_MILLIS);
        }
    }

    private boolean isVisible(View view, int[] minimum) {
        return isVisible(view, minimum[0], minimum[1], visibleRect);
    }

    /**
     * Whether view is on screen with minPercent of its area, or with minPixels of it when that is
     * positive.
     */
    static boolean isVisible(View view, int minPercent, int minPixels, Rect visibleRect) {
        if (view == null || !view.isShown() || view.getParent() == null || !view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        long visibleArea = (long) visibleRect.width() * visibleRect.height();
        long area = (long) view.getWidth() * view.getHeight();
        if (minPixels > 0) {
            return visibleArea >= minPixels;
        }
        return area > 0 && visibleArea * 100 >= (long) minPercent * area;
    }

    /** Time and visibility checks of single views. */
    public static class RenderHelper {
        private final Rect visibleRect = new Rect();

        /** Whether minMillis have passed since createdAt (uptime milliseconds). */
        public boolean isReady(long createdAt, int minMillis) {
            return SystemClock.uptimeMillis() - createdAt >= minMillis;
        }

        /**
         * Whether view, tracked in root (BannerViewFactory.createTrackerView), is on screen with
         * minPercent of its area, or with minPixels of it when that is positive.
         */
        public boolean checkVisible(View root, View view, int minPercent, int minPixels) {
            return (root == null || root == view || root.isShown()) && isVisible(view, minPercent, minPixels, visibleRect);
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }
}
