/*
 * Banner loader that owns one banner view and reloads it on a timer while it stays on screen.
 * Loads use one of two cached listeners. The manual one passes success or failure to the caller's
 * listener; the auto-refresh one swaps the new ad into the view and queues the next tick. The
 * view's window-visibility callbacks start and stop the timer, and each handler message rechecks
 * real on-screen visibility before reloading. Refresh happens only while the "banner_refresh_on"
 * preference is true.
 */
package ad.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import ad.types.AdCallbacks;
import ad.types.BaseAd;
import ad.types.BannerAdProvider;
import ads.loader.BaseAdLoader;
import app.util2.AppStore;
import app.util2.Prefs;
import com.brivatix.mads.banner.BannerAdView;
import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BannerAd extends BaseAdLoader implements BannerAdProvider {
    private final BannerAdView bannerView;
    private AdCallbacks.AdLoadListener2 loadListener2;
    private AdCallbacks.AdLoadListener2 autoRefreshLoadListener;

    private final Handler refreshHandler;
    /**
     * Same as the three-argument form with no extras.
     */
    public BannerAd(Context context, String adPlacementId) {
        this(context, adPlacementId, null);
    }

    public BannerAd(Context context, String adPlacementId, Map<String, String> extras) {
        super(context, adPlacementId, extras);

        requestOptions = AdSize.BANNER;
        // The no-argument Handler constructor binds to the current thread's Looper, so the banner
        // must be built on a thread that has one; refresh ticks run on that thread.
        refreshHandler = new AutoRefreshHandler(this);

        bannerView = new BannerAdView(context);
        bannerView.setBannerWindowStatusListener(new BannerAdView.BannerWindowStatusListener() {
            @Override
            public void onVisible() {
                Logger.debug("SANBanner", "#onVisibility");
                scheduleAutoRefresh();
            }

            @Override
            public void onInvisible() {
                Logger.debug("SANBanner", "#onInvisible");
                stopAutoRefresh();
            }
        });
    }

    private void stopAutoRefresh() {
        Logger.debug("SANBanner", "#stopAutoRefresh");
        // Clears every pending message and posted callback, not just refresh ticks.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    private void scheduleAutoRefresh() {
        boolean refreshOn = Prefs.getBoolean(AppStore.getAppContext(), "banner_refresh_on", false);
        if (!refreshOn) {
            return;
        }

        // Milliseconds; 30 * 1000 gives a 30-second default.
        long refreshInterval = Prefs.getLong(AppStore.getAppContext(), "banner_refresh_interval", 30 * 1000);
        Logger.debug("SANBanner", "#triggerAutoRefresh refreshInterval = " + refreshInterval);

        // Dropping any pending tick first keeps at most one queued: two calls 10 s apart yield a
        // single reload 30 s after the second call.
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessageDelayed(0, refreshInterval);
    }


    @Override
    public AdCallbacks.AdLoadListener2 getLoaderListener(boolean autoRefresh) {
        // Each listener is built once and reused, so every load of the same kind gets the same
        // instance.
        if (!autoRefresh && loadListener2 == null) {
            loadListener2 = new AdCallbacks.AdLoadListener2() {
                @Override
                public void onAdLoadError(AdError2 adError2) {
                    if (loadListener != null) {
                        loadListener.onAdLoadError(adError2);
                    }
                }

                @Override
                public void onAdLoaded(BaseAd baseAd) {
                    if (loadListener != null) {
                        // Reports this loader rather than the loaded ad, so callers get the ad
                        // through getAdView().
                        loadListener.onAdLoaded(BannerAd.this);
                    }
                }
            };
        }

        if (autoRefresh && autoRefreshLoadListener == null) {
            autoRefreshLoadListener = new AdCallbacks.AdLoadListener2() {
                @Override
                public void onAdLoadError(AdError2 adError2) {
                    // A failed refresh still queues the next attempt, so refreshing continues at
                    // the same interval after errors.
                    scheduleAutoRefresh();
                }

                @Override
                public void onAdLoaded(BaseAd baseAd) {
                    if (baseAd instanceof ad.types.BannerAd) {
                        // The view takes the new ad only when it is a banner ad; the timer is
                        // re-armed either way.
                        bannerView.refreshAd((ad.types.BannerAd) baseAd);
                    }
                    scheduleAutoRefresh();
                }
            };
        }

        // The chosen listener is also stored in the inherited loaderListener field.
        loaderListener = autoRefresh ? autoRefreshLoadListener : loadListener2;
        return loaderListener;
    }


    @Override
    public AdFormat getAdFormat() {
        // Built from the current size, so it changes after setAdSize.
        return AdFormat.BANNER.forSize(requestOptions);
    }

    @Override
    public AdSize getAdSize() {
        return requestOptions;
    }

    @Override
    public View getAdView() {
        // Leaves the view alone when it already shows the current ad. Otherwise it binds the
        // current ad only if that ad is a ready ad.types.BannerAd. The same view is always returned,
        // possibly empty.
        if (bannerView.hasBannerAd() && bannerView.isShowingAd(currentAd)) {
        } else {
            BaseAd adWrapper = getCurrentAd();
            if (adWrapper instanceof ad.types.BannerAd) {
                if (adWrapper.isAdReady()) {
                    bannerView.setAdActionListener(getActionListener());
                    bannerView.setBannerAdWrapper((ad.types.BannerAd) adWrapper);
                }
            }
        }
        return bannerView;
    }


    public void setAdSize(AdSize adSize) {
        // Later getAdSize and getAdFormat calls return values based on this size.
        this.requestOptions = adSize;
    }


    static class AutoRefreshHandler extends Handler {
        /**
         * Weak, so a queued refresh message does not keep a discarded banner alive; once it is
         * collected the message does nothing.
         */
        WeakReference<BannerAd> activityRef;

        AutoRefreshHandler(BannerAd activity) {
            activityRef = new WeakReference<>(activity);
        }

        private boolean isViewVisible(View view) {
            boolean viewVisible = false;
            // Counts as visible only if the view is shown, getGlobalVisibleRect reports a visible
            // area, and that area overlaps the full screen size from the system display metrics.
            if (view != null && view.isShown()) {
                Rect rect = new Rect();
                boolean visible = view.getGlobalVisibleRect(rect);

                int w = Resources.getSystem().getDisplayMetrics().widthPixels;
                int h = Resources.getSystem().getDisplayMetrics().heightPixels;
                Rect screenRect = new Rect(0, 0, w, h);

                if (visible) {
                    if (Rect.intersects(rect, screenRect)) {
                        viewVisible = true;
                    }
                }

            }
            return viewVisible;
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);

            BannerAd activity;
            if (activityRef != null && (activity = activityRef.get()) != null) {
                boolean viewVisible = isViewVisible(activity.bannerView);
                // An off-screen banner cancels all pending refreshes; onVisible is what starts
                // them again.
                if (!viewVisible) {
                    Logger.debug("SANBanner", "AutoRefreshHandler#handleMessage banner invisible, stop refresh");
                    activity.stopAutoRefresh();
                    return;
                }

                Logger.debug("SANBanner", "AutoRefreshHandler#handleMessage reload");
                // No tick is queued here; the next one comes from the auto-refresh listener's
                // callbacks or from onVisible.
                activity.doLoad(true);
            }
        }
    }

}
