/*
 * Keeps one loader manager per placement id, held by weak reference. getLoader returns the live
 * instance or builds a HeaderBiddingAdLoader or DefaultAdLoader according to AdSdkInfo and
 * registers it; destroy drops the entry and, when forced, calls onDestroy.
 */
package ads.loader;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import config.AdSdkInfo;

/**
 * 广告加载工厂类
 */
public class AdLoaderFactory {

    /**
     * Weak references let an unused manager be collected; after that getLoader builds a fresh one.
     */
    private static final Map<String, WeakReference<BaseAdLoaderManager>> loaderRefs = new ConcurrentHashMap<>();


    public static BaseAdLoaderManager getLoader(Context context, String placementId) {
        WeakReference<BaseAdLoaderManager> ref;
        BaseAdLoaderManager existing;
        if (loaderRefs.containsKey(placementId) && (ref = loaderRefs.get(placementId)) != null && (existing = ref.get()) != null) {
            return existing;
        }
        BaseAdLoaderManager loader;
        // The flag is read only at creation, so an existing manager keeps its type.
        if (AdSdkInfo.isHeaderBiddingEnabled()) {
            loader = new HeaderBiddingAdLoader(context, placementId);
        } else {
            loader = new DefaultAdLoader(context, placementId);
        }
        loaderRefs.put(placementId, new WeakReference<>(loader));
        return loader;
    }


    public static void release(String placementId) {
        destroy(placementId, true);
    }

    public static void destroy(String placementId, boolean forceDestroy) {
        if (!TextUtils.isEmpty(placementId)) {
            // The entry is removed even when forceDestroy is false; only the onDestroy call
            // depends on the flag.
            WeakReference<BaseAdLoaderManager> loaderRef = loaderRefs.remove(placementId);
            BaseAdLoaderManager loader;
            if (forceDestroy && loaderRef != null && (loader = loaderRef.get()) != null) {
                loader.onDestroy();
            }
        }
    }
}
