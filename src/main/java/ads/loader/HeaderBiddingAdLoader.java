/*
 * Loader manager that runs a header-bidding round over a placement strategy. startHeaderBidding
 * fires once per round: it arms a wait timer from the anchor timeout, subscribes to BidResultCache
 * so incoming bids are applied to the strategy, and loads the best item tagged with the other
 * loading items' bid trackers as JSON. A TimeoutHandler on a background looper drives the timers:
 * code 15 pauses the strategy and loads the next item, code 5 re-arms itself and, like 20 and 0,
 * resets the load. isAllFinished can end a round early on a filled item, and resetState and
 * onDestroy clear flags, listener and pending timers.
 */
package ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.core.AdError2;
import ad.core.AdInstance;
import app.bid.BidRequest;
import app.bid.BidResultCache;
import app.bid.BidResultData;
import app.loader.LayerAdLoader;
import app.util2.AppStore;
import app.util2.Prefs;
import logging.Logger;

/**
 * 采用 cpm 竞标方式加载广告
 */
public class HeaderBiddingAdLoader extends BaseAdLoaderManager {
    /**
     * Static and holding the loader weakly, so queued messages do not keep a released loader
     * alive.
     */
    static class TimeoutHandler extends Handler {

        private final WeakReference<HeaderBiddingAdLoader> loaderRef;

        TimeoutHandler(HeaderBiddingAdLoader loader, Looper looper) {
            super(looper);
            loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 5: anchor timeout, 20: wait load, 0: force release, 15: fast finish
                case 5:
                    HeaderBiddingAdLoader timedOut;
                    if (loaderRef != null && (timedOut = loaderRef.get()) != null) {
                        // Re-arms code 5 with the strategy's delay time, then falls through to the
                        // reset below.
                        timedOut.scheduleTimeout(5);
                    }
                    // fall through
                case 20:
                    Logger.debug("SANAd.LoaderManager.M", "AD_TIMER_WAIT_LOAD");
                    // fall through
                case 0:
                    HeaderBiddingAdLoader released;
                    if (loaderRef != null && (released = loaderRef.get()) != null) {
                        // Codes 5, 20 and 0 all end here.
                        released.resetLoad();
                    }
                    break;
                case 15:
                    HeaderBiddingAdLoader loader;
                    if (null != loaderRef && null != (loader = loaderRef.get())) {
                            if (Logger.isDebug()) {
                                long duration = loader.strategy == null ? -1 : System.currentTimeMillis() - loader.strategy.getFirstRequestTime();
                                Logger.debug("SANAd.LoaderManager.M", loader.placementId + " TimeOut, will fast finish on " + duration);
                            }
                        // Code 15 fires after strategy.getTimeout(); the strategy is paused before
                        // the next item is loaded.
                        loader.pause();
                        loader.loadNextItem();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Limits startHeaderBidding to one run per round; cleared by resetState and onDestroy.
     */
    private final AtomicBoolean headerBidFired = new AtomicBoolean(false);
    /**
     * False until the first scheduleTimers of a round, which arms codes 15 and 5; later calls arm
     * only code 0.
     */
    private final AtomicBoolean timeoutFired = new AtomicBoolean(false);
    private final Handler timerHandler;
    private BidResultCache.Listener headerBidListener;

    public HeaderBiddingAdLoader(Context context, String placementId) {
        super(context, placementId);
        HandlerThread thread = LayerAdLoader.getInstance().getBgThread();
        // Falls back to the main looper when the shared background thread is missing or not alive.
        Looper bgLooper = thread != null && thread.isAlive() ? thread.getLooper() : Looper.getMainLooper();
        timerHandler = new TimeoutHandler(this, bgLooper);
    }

    private boolean isRestricted(int topFirstRunningIndex, int i, AdInstance iAdInfo) {
        // An item is skipped when an earlier item is running and this one waits; with a running
        // item at 1 and a waiting one at 3, i=3 is restricted, while the running item itself is
        // not, since its index is not below i.
        boolean hasRestrictions = topFirstRunningIndex >= 0 && topFirstRunningIndex < i && iAdInfo.isWaiting();
        if (hasRestrictions) {
            Logger.debug("SANAd.LoaderManager.M", "#checkHasFinished hasRestrictions:" + iAdInfo.getSpotId() + ",i=" + i);
        }
        return hasRestrictions;
    }

    private String buildBidResponses() {
        JSONArray winList = new JSONArray();
        for (AdInstance adInfo : strategy.getLoadingItems()) {
            // Only non-anchor header-bidding items whose bid is not ready contribute a tracker.
            if (adInfo.isAnchor() || !adInfo.isHeaderBidding() || adInfo.isBidReady()) {
                continue;
            }
            BidRequest bidTracker = adInfo.getBidTracker(strategy.getUuid());
            if (bidTracker != null && bidTracker.toJson() != null) {
                winList.put(bidTracker.toJson());
            }
        }
        return winList.length() > 0 ? winList.toString() : "";
    }

    private void removeBidListener() {
        if (headerBidListener != null) {
            BidResultCache.getInstance().removeListener(headerBidListener);
            // Cleared so a second call does nothing.
            headerBidListener = null;
        }
    }

    @Override
    protected boolean isAllFinished() {
        // A null, empty or ready strategy counts as finished; an idle strategy is never finished
        // here.
        if (this.strategy != null && !this.strategy.isEmpty() && !this.strategy.isStatusReady()) {
            if (this.strategy.isIdle()) {
                return false;
            } else {
                int topFirstIdleIndex = -1;
                int topFirstRunningIndex = -1;
                int hashBidWinnerIndex = -1;

                for (int i = 0; i < this.strategy.getReadyItems().size(); ++i) {
                    AdInstance iAdInfo = this.strategy.getReadyItems().get(i);
                    if (iAdInfo != null) {
                        // Only the first idle index is kept; later idle items go through the else
                        // branch, where the restriction and fill checks apply.
                        if (iAdInfo.isIdle() && topFirstIdleIndex == -1) {
                            topFirstIdleIndex = i;
                        } else {
                            if (iAdInfo.isRunning() && topFirstRunningIndex == -1) {
                                Logger.debug("SANAd.LoaderManager.M", "#checkHasFinished topFirstRunningIndex:" + i);
                                topFirstRunningIndex = i;
                            }
                            if (isRestricted(topFirstRunningIndex, i, iAdInfo)) {
                                continue;
                            }
                            if (iAdInfo.hasFilled()) {
                                hashBidWinnerIndex = i;
                            }
                            // The scan stops at the first filled item that is not restricted.
                            if (hashBidWinnerIndex >= 0) {
                                break;
                            }
                        }
                    }
                }
                // A filled item ends the round early unless an idle item precedes it. For example,
                // idle at 2 with filled at 3 goes to super, and so does idle at 0 with filled at 3.
                if (hashBidWinnerIndex >= 0 && (topFirstIdleIndex < 0 || hashBidWinnerIndex <= topFirstIdleIndex)) {
                    if (Logger.isDebug()) {
                        Logger.debug("SANAd.LoaderManager.M", String.format("%s hasFinished cause hasWinner %s", this.getAdSize(), this.strategy.getReadyItems().get(hashBidWinnerIndex)));
                    }
                    return true;
                } else {
                    return super.isAllFinished();
                }
            }
        } else {
            return true;
        }
    }


    @Override
    protected long getRetryInterval() {
        // Reads an optional JSON config; an empty value gives the 2000 ms default.
        String content = Prefs.getStringOrEmpty(AppStore.getAppContext(), "ad_fast_return_config");
        if (TextUtils.isEmpty(content)) return 2000L;
        try {
            JSONObject fastJson = new JSONObject(content);
            // The placement name only gates the lookup; the interval comes from the top-level time
            // key, so {"x":1,"time":3000} for placement x gives 3000.
            if (fastJson.has(placementConfig.getName())) {
                return fastJson.optLong("time", 2000L);
            }
        } catch (Exception e) {
            Logger.error("SANAd.LoaderManager.M", e);
        }
        // Also the result for unparsable JSON or a placement missing from it.
        return 2000L;
    }

    @Override
    protected boolean startHeaderBidding() {
        Logger.debug("SANAd.LoaderManager.M", String.format("%s fireHeaderBidding", strategy == null ? "NULL PlacementStrategy" : strategy.getPosId()));
        // The flag stays set even when a check below returns false, so another attempt needs
        // resetState or onDestroy first.
        if (!headerBidFired.compareAndSet(false, true)) return false;
        if (strategy == null || strategy.getLoadingItems().isEmpty()) return false;
        // Arms message 20 with the anchor timeout; when it fires the load is reset.
        onTimeout(strategy.getAnchorTimeout());
        headerBidListener = new BidResultCache.Listener() {
            @Override
            public void onResult(List<BidResultData> bidDataList) {
                if (strategy != null) {
                    // Results arriving after the strategy is gone are dropped.
                    strategy.applyBidResults(bidDataList);
                }
            }
        };
        BidResultCache.getInstance().addListener(headerBidListener);
        AdInstance anchorAd = strategy.getBestItem();
        // Without a best item the listener is removed again and no load starts.
        if (anchorAd == null) {
            removeBidListener();
            return false;
        }
        // The tag is a JSON array of bid trackers, or an empty string when none apply.
        anchorAd.setLoadTag(buildBidResponses());
        doLoadItem2(anchorAd);
        return true;
    }

    @Override
    protected void scheduleTimers() throws AdError2 {
        // Base timers are set first; an AdError2 thrown there skips the timers below.
        super.scheduleTimers();
        if (timeoutFired.compareAndSet(false, true)) {
            // The first call of the round arms code 15 and code 5 together.
            scheduleTimeout(15);
            scheduleTimeout(5);
        } else {
            // Later calls in the same round arm code 0, which resets the load when it fires.
            scheduleTimeout(0);
        }
    }

    private void scheduleTimeout(int msgWhat) {
        // No timer is set once the result is delivered or without a strategy. removeMessages keeps at most one
        // pending message per code.
        if (resultDelivered.get() || timerHandler == null || strategy == null) return;
        timerHandler.removeMessages(msgWhat);
        // The message 15 delay is the placement's whole timeout (strategy.getTimeout()). A zero or negative delay
        // schedules nothing.
        long delay = 15 == msgWhat ? strategy.getTimeout() : strategy.getDelayTime();
        if (delay > 0) {
            timerHandler.sendEmptyMessageDelayed(msgWhat, delay);
        }
    }

    protected void pause() {
        if (null != strategy) {
            // Called from code 15 before loadNextItem.
            strategy.pause();
        }
    }

    @Override
    protected void onTimeout(long timeout) {
        // Skipped once the result is delivered. Any earlier pending message 20 is not removed.
        if (resultDelivered.get()) return;
        if (timerHandler != null) {
            // Unlike scheduleTimeout, the message is sent even for a delay that is not positive,
            // which Handler treats as no delay.
            timerHandler.sendEmptyMessageDelayed(20, timeout);
        }
    }

    @Override
    public void onDestroy() {
        // Pending timers are cleared before the base teardown, so no queued reset or fast-finish
        // runs after it.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Lets a later round fire header bidding again.
        headerBidFired.set(false);
        removeBidListener();
    }

    @Override
    protected void resetState() {
        super.resetState();
        headerBidFired.set(false);
        // Cleared so the next scheduleTimers arms codes 15 and 5 again.
        timeoutFired.set(false);
        removeBidListener();
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }
}
