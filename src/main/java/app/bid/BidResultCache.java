/*
 * Passes a list of bid results to every registered listener. It stores no results: notifyListeners
 * hands the list straight through. The listener list is static and guarded by its own lock.
 * getInstance lazily creates the single instance with double-checked locking.
 */
package app.bid;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞价响应的观察者.
 */
public class BidResultCache {

    /**
     * volatile lets another thread's outer null check see a fully constructed instance once it is
     * published.
     */
    private static volatile BidResultCache instance;

    private static final List<Listener> listeners = new ArrayList<>();

    private BidResultCache() {

    }

    public static BidResultCache getInstance() {
        if (instance == null) {
            synchronized (BidResultCache.class) {
                if (instance == null) {
                    instance = new BidResultCache();
                }
            }
        }
        return instance;
    }

    /**
     * 新增一个监听者
     *
     * @param listener 监听者
     */
    public void addListener(Listener listener) {
        synchronized (listeners) {
            // Adding a listener that is already present, by equals, has no effect, so each
            // listener is called at most once per notification.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 移除一个监听者
     *
     * @param listener 监听者
     */
    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 竞价响应结果, 通知所有监听者.
     *
     * @param bids 竞价结果数据
     */
    public void notifyListeners(List<BidResultData> bids) {
        ArrayList<Listener> cpListeners;
        synchronized (listeners) {
            // Listeners are copied under the lock and then called outside it, so a listener may
            // add or remove listeners inside onResult without a ConcurrentModificationException,
            // and a slow listener does not block registration.
            cpListeners = new ArrayList<>(listeners);
        }

        for (final Listener listener : cpListeners) {
            listener.onResult(bids);
        }
    }

    /**
     * 竞价响应监听.
     */
    public interface Listener {
        /**
         * 竞价响应完成, 返回结果.
         *
         * @param bids 竞价结果.
         */
        void onResult(List<BidResultData> bids);
    }

}
