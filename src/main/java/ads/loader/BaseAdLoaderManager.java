/*
 * Runs one mediated ad load for a placement. start() gets a PlacementLoader from LayerAdLoader,
 * checks placement limits and pacing, then scheduleTimers and setErrorMessage pick the next
 * AdInstances and hand each one to an AdLoader built by reflection on a background task. Every
 * result comes back through the internal listener built in getName, which keeps the best ad in
 * AdCache and cachedAd and then calls triggerCallback. triggerCallback either dispatches more
 * items, throttled to one pass per 50 ms, or, once all items have finished, delivers a single
 * result to the observer on the handler, reports it and tears the cycle down. Configure with the
 * setters before start(); onDestroy waits until the observer has been notified.
 */
package ads.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.core.AdError2;
import ad.core.AdFormat;
import ad.core.AdInstance;
import ad.core.AdSize;
import ad.core.Task;
import ad.core.TaskExecutor;

import ad.types.AdCallbacks;
import ad.types.AdLoader;
import ad.types.BaseAd;

import app.ad.report.AdReportManager;
import app.loader.LayerAdLoader;
import app.loader.PlacementLoader;
import app.stats3.AdDisplayHelper;
import app.util2.Reflector;

import ads.control.AdStatsManager;
import ads.control.LimitChecker;
import ads.control.PacingChecker;

import log.Logger;

/**
 * Ad Load Manager for a mediation platform
 */
public abstract class BaseAdLoaderManager {

    protected final Context context;
    /**
     * Key shared by LayerAdLoader, AdCache, AdLoaderFactory and the stats and limit checks.
     */
    protected String placementId;
    protected Map<String, String> extras;
    /**
     * External listener; notifyObserver calls it at most once per cycle, guarded by
     * observerNotified.
     */
    private AdCallbacks.AdLoadListener2 observer;

    /**
     * Null before the first start() and again after triggerCallback finishes the placement.
     * Methods copy it to a local before use because another thread may null it in between.
     */
    protected PlacementLoader strategy;
    protected AdFormat placementConfig;
    protected AdSize adSize;
    protected AdTypes.PreloadStrategy preloadMode = AdTypes.PreloadStrategy.DEFAULT;
    /**
     * Internal listener created once by getName and shared with every mediation loader. onDestroy
     * clears it, so the next start() builds a fresh one.
     */
    protected AdCallbacks.AdLoadListener2 loadListener;
    protected AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set exactly once per cycle when triggerCallback delivers. From then on setErrorMessage
     * dispatches nothing and onRequestResult does nothing.
     */
    protected final AtomicBoolean resultDelivered = new AtomicBoolean(false);
    private long startTime = 0;
    /**
     * Time of the last dispatch made from triggerCallback, used for its 50 ms throttle.
     */
    private long lastCallbackTime = 0;
    /**
     * Set when the placement has fully ended, so a later onRequestResult only destroys.
     */
    protected boolean reloadFlag;

    private final AtomicBoolean observerNotified = new AtomicBoolean(false);
    /**
     * Records an onDestroy that came before the observer was notified; notifyObserver's finally
     * block runs it later.
     */
    private final AtomicBoolean destroyRequested = new AtomicBoolean(false);

    /**
     * Best ad seen so far; written on loader callbacks and read on the handler, hence volatile.
     * resetState leaves it as it is, so it carries over into the next cycle.
     */
    private volatile BaseAd cachedAd;
    /**
     * True until the first tryLoadNext of a cycle, which consumes it even when it returns early.
     */
    private final AtomicBoolean firstLoad = new AtomicBoolean(true);

    public BaseAdLoaderManager(Context context, String id) {
        this.context = context;
        placementId = id;
    }

    /**
     * Set loading mode
     */
    public BaseAdLoaderManager setLoadMode(AdTypes.PreloadStrategy mode) {
        // Before start() there is no strategy yet; start() applies preloadMode to the new one
        // itself.
        if (strategy != null) {
            strategy.setPriority(mode);
        }
        preloadMode = mode;
        return this;
    }

    public BaseAdLoaderManager setObserver(AdCallbacks.AdLoadListener2 observer) {
        this.observer = observer;
        return this;
    }

    public BaseAdLoaderManager setPlacementConfig(AdFormat config) {
        placementConfig = config;
        return this;
    }

    public BaseAdLoaderManager setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public BaseAdLoaderManager setAdSize(AdSize size) {
        adSize = size;
        return this;
    }

    /**
     * Clears per-cycle flags and timers only; loadListener, observer and cachedAd are left
     * untouched.
     */
    protected void resetState() {
        observerNotified.set(false);
        destroyRequested.set(false);
        loading.set(false);
        resultDelivered.set(false);
        firstLoad.set(true);
        startTime = 0;
        lastCallbackTime = 0;
        reloadFlag = false;
    }

    /**
     * Hook for subclasses; the base does nothing and scheduleTimers ignores the result.
     */
    protected boolean startHeaderBidding() {
        return false;
    }

    protected synchronized void scheduleTimers() throws AdError2 {
        // With nothing left to wait for, the cycle ends right away: loadNextItem delivers the
        // cached ad or NO_FILL.
        if (isAllFinished()) {
            Logger.d(TAG, String.format("%s will break this request, as all items have finished", getAdSize()));
            loadNextItem();
            return;
        }
        PlacementLoader localStrategy = strategy;
        if (localStrategy != null) {
            localStrategy.markFirstRequest();
        }
        // Set only on the first pass of a cycle, so logged durations measure the whole cycle.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        PlacementLoader currentStrategy = strategy;
        // An idle strategy forces tryLoadNext to decline, so a cached answer is only tried while
        // loading is under way.
        if (tryLoadNext(currentStrategy != null && currentStrategy.isIdle())) {
            return;
        }
        if (strategy != null) {
            // First real dispatch pass, in dirty mode.
            setErrorMessage(true);
        }
        startHeaderBidding();
    }

    private synchronized void triggerCallback(@Nullable BaseAd ad, AdError2 adError) {
        if (!isAllFinished()) {
            // This throttle holds back callbacks that arrive within 50 ms of the last dispatch. A
            // burst of instance results then triggers one dispatch pass now and one when it ends.
            if (System.currentTimeMillis() - lastCallbackTime < 50) {
                // The deferred pass runs a dirty setErrorMessage on the handler. The early return
                // also skips onTimeout and scheduleTimers. Example: callbacks at t=0 and t=30 ms;
                // the first dispatches and stores lastCallbackTime=0, the second sees 30 < 50 and
                // queues a pass for about t=80.
                TaskExecutor.getInstance().submit(new Task.HandlerTask(50) {
                    @Override
                    public void runOnHandler() {
                        setErrorMessage(true);
                    }
                });
                return;
            }
            Logger.d(TAG, String.format("%s#triggerOnSpotCallback will start next item with adError = %s", getAdSize(), adError));
            lastCallbackTime = System.currentTimeMillis();
            // Hook given the instance's remaining wait time; the base does nothing with it.
            if (ad != null) onTimeout(ad.getAdInfo().getRemainingWait());
            try {
                // A thrown AdError2 goes back through the listener, which calls triggerCallback
                // again.
                scheduleTimers();
            } catch (AdError2 e) {
                onAdLoadError2(e);
            }
            return;
        }
        // compareAndSet lets only one caller run the delivery, even when several callbacks arrive
        // after everything has finished.
        if (resultDelivered.compareAndSet(false, true)) {
            if (cachedAd != null && cachedAd.isAdError()) {
                Logger.d(TAG, String.format("%s has FastReturn load of placement", getAdSize()));
            } else {
                Logger.d(TAG, String.format("%s has finished load of placement %s", getAdSize(), cachedAd == null ? "with no result" : "with CachedAd"));
            }
            PlacementLoader localStrategy = strategy;
            if (strategy != null) {
                // Status 3 means no ad and 2 means an ad is available; start() and tryLoadNext use
                // the same codes.
                strategy.setStatus(cachedAd == null ? 3 : 2);
            }
            LayerAdLoader.getInstance().removeLayer(placementId);
            AdLoaderFactory.destroy(placementId, false);
            // The observer receives cachedAd, the best ad so far, not the ad from this callback.
            // adError is only used when nothing is cached. The call is posted, so the observer
            // runs after this method returns.
            notifyObserver(cachedAd, adError);
            // Preload results are reported only for the two START_LOAD modes.
            if (isStartLoad(preloadMode)) {
                AdDisplayHelper.reportPreloadResult(localStrategy, cachedAd, cachedAd == null ? 0 : 1, null);
            }
            AdDisplayHelper.reportLoadResult(localStrategy, cachedAd == null ? 0 : 1, cachedAd, null);
        }

        // Runs on every call once all items have finished, not only the delivering one. Teardown
        // waits until the strategy needs no more loading.
        PlacementLoader localStrategy = strategy;
        if (localStrategy == null || localStrategy.needsMoreLoading()) return;
        Logger.d(TAG, String.format("%s has finished of placement and all item step into death", getAdSize()));
        // A fast return from cache (isAdError) does not report the placement end.
        if (cachedAd == null || !cachedAd.isAdError()) {
            AdDisplayHelper.reportPlacementEnd(localStrategy);
        }
        preloadMode = AdTypes.PreloadStrategy.DEFAULT;
        strategy = null;
        // From here the next start() gets a new layer. If the posted notification has not run yet,
        // onDestroy below only sets destroyRequested, and notifyObserver finishes the teardown.
        reloadFlag = true;
        onDestroy();
    }

    private boolean isStartLoad(AdTypes.PreloadStrategy mode) {
        return mode == AdTypes.PreloadStrategy.START_LOAD || mode == AdTypes.PreloadStrategy.START_LOAD_IN_TIME;
    }

    /**
     * The quick check avoids posting needlessly. The compareAndSet inside the task makes delivery
     * happen once even if two tasks are queued.
     */
    private void notifyObserver(BaseAd ad, AdError2 error) {
        if (observer == null || observerNotified.get()) return;
        TaskExecutor.getInstance().submit(new Task.HandlerTask() {

            @Override
            public void runOnHandler() {
                if (observer == null || !observerNotified.compareAndSet(false, true))
                    return;
                Logger.d(TAG, String.format("%s will notify observer with %s, duration = %s", getAdSize(), ad != null ? "succeed, [" + ad.getSpotId() + "]" : error, System.currentTimeMillis() - startTime));
                try {
                    if (ad != null) {
                        observer.onAdLoaded(ad);
                    } else {
                        observer.onAdLoadError(error);
                    }
                } catch (Throwable throwable) {
                    // Exceptions thrown by the observer are reported and swallowed, so they never
                    // reach the loader threads.
                    AdDisplayHelper.reportCallbackError(context, placementId, placementId, throwable);
                } finally {
                    if (destroyRequested.get()) {
                        onDestroy();
                    }
                }
            }
        });
    }

    /**
     * Keeps cachedAd while it is valid; otherwise it asks AdCache for this placement, and the
     * result may be null.
     */
    private BaseAd fetchCachedAd() {
        if (cachedAd == null || !cachedAd.isValid())
            cachedAd = AdCache.getInstance().getAdForPlacement(placementId);
        return cachedAd;
    }

    /**
     * Returns true only when it answered from cache. It needs a START_LOAD mode and no forceLoad,
     * a cached ad that is not still waiting, and, with a strategy, the retry interval to have
     * passed.
     */
    private boolean tryLoadNext(boolean forceLoad) {
        boolean firstLoad = this.firstLoad.compareAndSet(true, false);
        if (forceLoad || !isStartLoad(preloadMode)) return false;
        BaseAd ad = fetchCachedAd();
        if (ad == null || ad.getAdInfo().isWaiting()) return false;
        if (strategy != null) {
            // Uses cachedAd, which fetchCachedAd has just set to ad, to promote that spot on the
            // cycle's first attempt only.
            if (firstLoad) strategy.promoteSpot(cachedAd.getSpotId());
            // The base interval is 0, so this never holds. With a subclass value of 3000 ms and a
            // strategy started 1000 ms ago, it returns false and normal dispatch goes on.
            if ((System.currentTimeMillis() - strategy.getStartTime()) < getRetryInterval()) {
                return false;
            }
            strategy.setStatus(2);
        }
        // On the first attempt the ad is flagged through setAdError(true); triggerCallback logs
        // that as FastReturn and skips the placement-end report.
        fillFromCache(firstLoad);
        return true;
    }

    /**
     * Despite its name, builds the internal listener, only when none exists, and clears the
     * delivery flags so the new cycle can deliver.
     */
    private void getName() {
        if (loadListener != null) return;
        resultDelivered.set(false);
        observerNotified.set(false);
        loadListener = new AdCallbacks.AdLoadListener2() {

            // When an anchor instance finishes, whether it loaded or failed, the strategy moves
            // its loading items to ready.
            private void checkAnchor(AdInstance adInstance, AdError2 error) {
                Logger.d(TAG, adInstance.getDebugTag() + "#checkAnchor(callback) duration = " + (System.currentTimeMillis() - startTime) + " " + (error == null ? "succeed" : error));
                if (!adInstance.isAnchor()) return;
                PlacementLoader localStrategy = strategy;
                if (localStrategy == null) return;
                localStrategy.moveLoadingToReady();
            }

            @Override
            public void onAdLoaded(BaseAd ad) {
                // Every load goes into AdCache; cachedAd is replaced only by an ad that
                // isBetterThan it.
                AdCache.getInstance().addAd(placementId, ad);
                if (ad != null && (cachedAd == null || ad.isBetterThan(cachedAd))) {
                    cachedAd = ad;
                }
                // Passes this ad so triggerCallback can read its remaining wait.
                triggerCallback(ad, null);
            }

            @Override
            public void onAdLoadError(AdError2 error) {
                triggerCallback(null, error);
            }


            @Override
            public void onInstanceLoaded(AdInstance adInstance, BaseAd adData) {
                checkAnchor(adInstance, null);
                super.onInstanceLoaded(adInstance, adData);
            }

            @Override
            public void onInstanceLoadError(AdInstance adInstance, AdError2 adError) {
                checkAnchor(adInstance, adError);
                super.onInstanceLoadError(adInstance, adError);
            }
        };
    }


    /**
     * Errors are routed through the internal listener so they reach triggerCallback. This does
     * nothing before getName runs or after onDestroy.
     */
    protected void onAdLoadError2(AdError2 error) {
        Logger.d(TAG, String.format("%s #onAdLoadError %s", getAdSize(), error));
        AdCallbacks.AdLoadListener2 listener = loadListener;
        if (listener != null) {
            listener.onAdLoadError(error);
        }
    }

    /**
     * Returns true only when a load was submitted. Status codes set here: 7 for network limit, 6
     * for network pacing, 3 when no loader can be made, 1 for dispatched. Each rejection reports
     * an instance error through the listener.
     */
    protected boolean doLoadItem2(AdInstance adInstance) {
        if (strategy == null || adInstance == null || !adInstance.isIdle())
            return false;
        // The count limit is checked before pacing, so an instance that hits both gets
        // SPOT_TOO_MANY.
        if (LimitChecker.isNetworkLimited(context, adInstance.getPlacementId(), adInstance.getNetworkId(), true)) {
            adInstance.setStatus(7);
            AdCallbacks.AdLoadListener2 listener = loadListener;
            if (listener != null) {
                listener.onInstanceLoadError(adInstance, AdError2.SPOT_TOO_MANY);
            }
            return false;
        } else if (PacingChecker.isSpotInPacing(context, placementId, adInstance.getNetworkId())) {
            adInstance.setStatus(6);
            AdCallbacks.AdLoadListener2 listener = loadListener;
            if (listener != null) {
                listener.onInstanceLoadError(adInstance, AdError2.SPOT_TOO_FREQUENT);
            }
            return false;
        }

        // The ad unit id serves as the class name that createMediationLoader instantiates.
        final String adUnitId = adInstance.getAdUnitId(strategy.getAdType());
        final AdLoader mediationLoader = createMediationLoader(context, adUnitId, adInstance.getSpotId());
        if (mediationLoader == null) {
            Logger.d(TAG, String.format("%s NONSUPPORT, cannot create a correct mediation", adInstance.getDebugTag()));
            adInstance.setStatus(3);
            AdDisplayHelper.reportItemError(context, adInstance, AdError2.UNSUPPORTED_CREATE_TYPE);
            AdCallbacks.AdLoadListener2 listener = loadListener;
            if (listener != null) {
                listener.onInstanceLoadError(adInstance, AdError2.UNSUPPORTED_CREATE_TYPE);
            }

            return false;
        }
        mediationLoader.setAdLoadListener(loadListener);
        adInstance.setAdSize(adSize);
        adInstance.setStatus(1);
        adInstance.setExtras(extras);
        Logger.d(TAG, String.format("%s#doLoadItem with %s on [%s]", adInstance.getDebugTag(), adUnitId, System.currentTimeMillis() - startTime));
        // The actual network load and its stats record run on the TaskExecutor (argument 4), not
        // on the calling thread.
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void execute() {
                Logger.d(TAG, String.format("%s#doLoadItem(Thread) with %s on [%s]", adInstance.getDebugTag(), adUnitId, System.currentTimeMillis() - startTime));
                AdStatsManager.getInstance(context).recordSpotLoad(placementId, adInstance.getNetworkId());
                mediationLoader.load(adInstance);
            }
        }, 4);
        return true;
    }

    /**
     * A non-dirty dispatch pass, which goes straight to the cache when every item has finished.
     */
    protected synchronized void resetLoad() {
        setErrorMessage(false);
    }

    /**
     * Needs a non-null strategy; start() calls it only after checking that. The count limit is
     * checked before pacing.
     */
    protected void checkLoadPermission() throws AdError2 {
        if (LimitChecker.isPlacementLimited(context, strategy.getPosId(), true)) {
            throw AdError2.PLACEMENT_TOO_MANY;
        }
        else if (PacingChecker.isPlacementInPacing(context, strategy.getPosId())) {
            throw AdError2.PLACEMENT_TOO_FREQUENT;
        }
    }

    // Whether any item of the loading or ready queue has been filled
    protected synchronized boolean hasLoadingItem() {
        // With no strategy this still answers true, so onRequestResult falls through to
        // loadNextItem (cached ad or NO_FILL) instead of a cancel error.
        if (strategy == null) return true;

        boolean hasItem = false;
        for (AdInstance info : strategy.getLoadingItems()) {
            if (info == null || !info.hasFilled()) continue;
            hasItem = true;
            break;
        }
        if (hasItem) return true;

        for (AdInstance info : strategy.getReadyItems()) {
            if (info == null || !info.hasFilled()) continue;
            hasItem = true;
            break;
        }
        return hasItem;
    }

    /**
     * A missing, empty or ready strategy counts as finished. Otherwise any loading or ready item
     * that is idle or not yet finished keeps the placement pending; null entries are skipped.
     */
    protected boolean isAllFinished() {
        PlacementLoader localStrategy = strategy;
        if (localStrategy == null || localStrategy.isEmpty() || localStrategy.isStatusReady())
            return true;
        boolean hasPending = false;

        for (AdInstance info : localStrategy.getLoadingItems()) {
            if (info != null && (info.isIdle() || !info.hasFinished())) {
                hasPending = true;
                break;
            }
        }
        if (hasPending) return false;

        for (AdInstance info : localStrategy.getReadyItems()) {
            if (info == null || (!info.isIdle() && info.hasFinished())) continue;
            hasPending = true;
            break;
        }

        return !hasPending;
    }

    /**
     * Minimum time since strategy start before tryLoadNext may answer from cache; 0 means no wait.
     */
    protected long getRetryInterval() {
        return 0;
    }

    /**
     * Start current load of a placement
     * step 1, init and get the strategy(new or old)
     * step 2, check the available for dispatching load
     * step 3, dispatch load
     */
    public void start() {
        // Builds the listener first so that even the early failures below reach onAdLoadError2.
        getName();
        if (strategy == null) {
            // A new layer is fetched only when there is none; calling start() again during a load
            // reuses the current strategy and keeps its flags.
            strategy = LayerAdLoader.getInstance().getLayer(placementId, placementConfig);
            resetState();
        }
        PlacementLoader localStrategy = strategy;
        if (localStrategy == null || localStrategy.isEmpty()) {
            if (strategy != null) {
                strategy.setStatus(3);
            }
            Logger.d(TAG, String.format("%s failed with PlacementStrategy = null, pls check if the placementId is correct, or contact with AM", getAdSize()));
            Logger.setErrorMessage(String.format("Please check if the placementId[%s] is correct, or contact with AM", placementId));
            onAdLoadError2(AdError2.PARAMETER_ERROR);
            return;
        }

        // Configuration is pushed into the strategy on every start, so setter changes made between
        // starts take effect.
        strategy.setPriority(preloadMode);
        strategy.setAdType(placementConfig);
        strategy.setSuffix(adSize);
        strategy.setExtras(extras);
        loading.set(true);

        AdReportManager.reportRequestHandleS(strategy);

        try {
            checkLoadPermission();
        } catch (AdError2 error) {
            // On a limit or pacing failure the strategy is paused and marked failed, and nothing
            // is dispatched.
            strategy.pause();
            strategy.setStatus(3);
            onAdLoadError2(error);
            return;
        }
        // The placement load is counted only once permission has passed.
        AdStatsManager.getInstance(context).recordPlacementLoad(placementId);
        try {
            scheduleTimers();
        } catch (AdError2 error) {
            onAdLoadError2(error);
        }
    }

    /**
     * Despite its name, dispatches nothing: it delivers the cached ad or NO_FILL.
     */
    protected void loadNextItem() {
        fillFromCache(false);
    }

    /**
     * Builds the class named by adUnitId through a two-argument constructor: a type resolved by
     * name from decodeString, and the spot id as a String. Any failure is logged and returns null,
     * which doLoadItem2 treats as unsupported.
     */
    protected AdLoader createMediationLoader(Context context, String adUnitId, String spotId) {
        try {
            return (AdLoader) Reflector.newInstance(adUnitId,
                    new Object[]{context, spotId},
                    new Class[]{Class.forName(decodeString((byte) 0, (byte) 0, (byte) 0)), String.class});
        } catch (Exception e) {
            Logger.e(TAG, "createMediationLoader " + e);
        }
        return null;
    }

    /**
     * Hook for subclasses; the base ignores the remaining time.
     */
    protected void onTimeout(long remaining) {
    }


    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Only raises the flag; resetState is the only place that lowers it.
     */
    public BaseAdLoaderManager markLoading() {
        loading.set(true);
        return this;
    }

    /**
     * The flag goes to setAdError; it is true only from the first tryLoadNext. Delivery uses
     * loadListener.onAdLoaded, so the cached ad goes through AdCache.addAd and triggerCallback
     * like a fresh load.
     */
    protected void fillFromCache(boolean isError) {
        BaseAd ad = fetchCachedAd();
        if (ad == null) {
            Logger.d(TAG, String.format("%s #onAdLoadError NO FILL", getAdSize()));
            onAdLoadError2(AdError2.NO_FILL);
        } else {
            ad.setAdError(isError);
            AdCallbacks.AdLoadListener2 listener = loadListener;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }
    }

    /**
     * Despite its name, returns the log tag "placementId#uuid", or "#NilStrategy" when there is no
     * strategy.
     */
    protected String getAdSize() {
        PlacementLoader localStrategy = strategy;
        return placementId + "#" + (localStrategy == null ? "NilStrategy" : localStrategy.getUuid());
    }


    /**
     * Until the observer has been notified this only records the request. Example: triggerCallback
     * calls it right after posting the notification, so the real teardown runs later from
     * notifyObserver's finally block.
     */
    public void onDestroy() {
        Logger.d(TAG, String.format("%s #onDestroy called", getAdSize()));
        if (!observerNotified.get()){
            destroyRequested.set(true);
            return;
        }
        // Items still loading are cancelled and the placement end is reported before the
        // references are dropped.
        if (strategy != null && strategy.needsMoreLoading()) {
            strategy.cancelLoading();
            AdDisplayHelper.reportPlacementEnd(strategy);
        }
        loadListener = null;
        observer = null;
        resetState();
        Logger.d(TAG, String.format("%s #onDestroy executed", getAdSize()));
    }

    /**
     * External prompt for a result. After teardown it destroys; after delivery it ignores the
     * call. Otherwise it answers from cache, or sends CANCEL_ERROR carrying the method name.
     */
    public void onRequestResult(String method) {
        if (reloadFlag){
            onDestroy();
            return;
        }
        if (resultDelivered.get())
            return;

        if (hasLoadingItem()) {
            loadNextItem();
        } else {
            onAdLoadError2(AdError2.CANCEL_ERROR.withMessage(method));
        }
    }

    /**
     * Dispatch the next items of the strategy.
     */
    protected synchronized void setErrorMessage(boolean dirty) {
        if (strategy == null || resultDelivered.get()) return;
        if (!dirty && isAllFinished()) {
            loadNextItem();
            return;
        }

        // A cached answer ends the pass before any new item is dispatched.
        if (tryLoadNext(strategy.isIdle())) return;

        List<AdInstance> nextInstances = strategy.findNextItems(dirty);
        // A single next item that is already ready to show ends the cycle with status 2 and
        // delivery from cache, unless the strategy is idle.
        if (nextInstances.size() == 1 && nextInstances.get(0).isReadyToShow()) {
            if (!strategy.isIdle()) {
                strategy.setStatus(2);
                Logger.d(TAG, String.format("%s #dirty finished with %s", getAdSize(), nextInstances.get(0)));
                loadNextItem();
            }
            return;
        }

        boolean anyLoaded = false;
        for (AdInstance adInstance : nextInstances) {
            // |= rather than || so that every returned instance is tried.
            anyLoaded |= doLoadItem2(adInstance);
        }
        // No item was dispatched, fall back to the cached ad
        if (!anyLoaded && isAllFinished()) {
            loadNextItem();
        }
    }

    /**
     * Table read only by decodeString, starting at index 4.
     */
    public static final byte[] encodedBytes = new byte[]{112, 6, -39, -74, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4};

    /**
     * decode string
     */
    private static String decodeString(short valueSeed, int offsetSeed, short lengthSeed) {
        // Builds the string byte by byte: the first byte is 97 - 3*valueSeed, and each next one is
        // the previous minus data[index] minus 8, with index starting at 4 + 4*offsetSeed. With
        // all seeds 0 the length is 23 and indices 4 to 25 are read, which ends exactly at the
        // table's end. new String(out, 0) maps each byte to one char with high byte 0.
        int length = (lengthSeed << 1) + 23;
        byte[] data = encodedBytes;
        int value = 97 - (valueSeed * 3);
        int index = (offsetSeed * 4) + 4;
        byte[] out = new byte[length];
        int pos = 0;
        if (data == null) {
            value = (index + (-value)) - 8;
            index++;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == length - 1) {
                return new String(out, 0);
            }
            pos++;
            value = (value + (-data[index])) - 8;
            index++;
        }
    }

    private static final String TAG = "BaseAdLoaderManager";
    public static final int loadLimit = 20;
}
