/*
 * Abstract base for a loader tied to one placement. Each public load method (load, preload,
 * loadInTime, preloadAfterShown) first stores a preload strategy in loadStage, then goes through
 * startLoad into doLoad. doLoad gets a BaseAdLoaderManager from AdLoaderFactory, checks the ad
 * format and SDK initialisation, and claims the manager's loading flag. It then configures the
 * manager with the format, strategy, observer, size and extras, and starts it. Load results come
 * back through the loader listener to the caller's AdLoadCallback. Display events pass through a
 * wrapper action listener that records stats before forwarding, and subclasses supply only
 * getAdFormat.
 */
package ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.core.AdError2;
import ad.core.AdFormat;
import ad.core.AdSize;

import ad.types.AdCallbacks;
import ad.types.BaseAd;

import app.loader.PlacementLoader;
import app.stats3.AdDisplayHelper;
import app.util2.Prefs;

import config.AdSdkInfo;
import logging.Logger;

//San SDK Inner Loader
public abstract class BaseAdLoader {

    /**
     * Message code posted by loadInTime; when the main looper handles it, the manager is told to
     * deliver its result with the reason "callbackInTime".
     */
    private static final int CALLBACK_IN_TIME = 1;
    public AdCallbacks.AdLoadListener2 loaderListener;
    public AdCallbacks.AdLoadCallback  loadListener;
    public BaseAdLoaderManager         loaderManager;
    public BaseAd currentAd;
    public  AdSize               requestOptions;
    /**
     * Overwritten by every public load method before loading starts; it is passed to the manager
     * and decides in notifyLoadError whether a failure is also sent to the load-result report.
     */
    public  AdTypes.PreloadStrategy         loadStage     = AdTypes.PreloadStrategy.DEFAULT;
    protected AdCallbacks.AdActionListener actionListener;
    protected String                       placementId;
    protected AdFormat                     adFormat;
    protected Map<String, String>          extras;

    /**
     * Created on the first getActionListener call and returned on every later call; it reads
     * actionListener at each event, so a listener set afterwards still receives events.
     */
    private AdCallbacks.AdActionListener interactionListener;
    private Handler                      handler;
    private Context                      appContext;


    /**
     * appContext must be assigned before resolveRetargetAdId runs, because that method reads
     * preferences through it. Example: placementId "p1" with a stored config of {"p1":"p2"}
     * becomes "p2".
     */
    public BaseAdLoader(Context context, String placementId, Map<String, String> extras) {
        this.appContext = context.getApplicationContext();
        this.placementId = resolveRetargetAdId(placementId);
        this.extras = extras;
        // Bound to the main looper, so the timeout message is handled on the UI thread whichever
        // thread called loadInTime.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == CALLBACK_IN_TIME) {
                    if (loaderManager != null) {
                        loaderManager.onRequestResult("callbackInTime");
                    }
                }
            }
        };
    }


    /**
     * The caller's callback is cleared after reporting one error, so later results reach no
     * AdLoadCallback until setLoadListener is called again. Only START_LOAD and START_LOAD_IN_TIME
     * failures go to the load-result report, with message as failed_reason when it is non-empty;
     * preload failures reach only the callback.
     */
    private void notifyLoadError(int code, String message, AdError2 error) {
        if (loadListener != null) {
            loadListener.onAdLoadError(error);
        }
        loadListener = null;
        if (loadStage == AdTypes.PreloadStrategy.START_LOAD || loadStage == AdTypes.PreloadStrategy.START_LOAD_IN_TIME) {
            Map<String, String> reportExtras = new HashMap<>();
            if (!TextUtils.isEmpty(message)) {
                reportExtras.put("failed_reason", message);
            }
            AdDisplayHelper.reportLoadResult(new PlacementLoader(placementId, adFormat), code, null, reportExtras);
        }
    }

    /**
     * Looks originAdId up as a key in the JSON object stored under ad_ids_config; an empty
     * preference, unparsable JSON or a missing key all return originAdId unchanged.
     */
    private String resolveRetargetAdId(String originAdId) {
        String configIds = Prefs.getStringOrEmpty(appContext, "ad_ids_config");
        String retargetAdId;
        if (!TextUtils.isEmpty(configIds)) {
            try {
                retargetAdId = new JSONObject(configIds).optString(originAdId, originAdId);
            } catch (Exception e) {
                retargetAdId = originAdId;
            }
        } else {
            retargetAdId = originAdId;
        }
        Logger.v("SANAd", "#getRetargetAdId originAdId = " + originAdId
                + " retargetAdId = " + retargetAdId);
        return retargetAdId;
    }

    protected void startLoad() {
        doLoad(false);
    }

    public void setLoadListener(AdCallbacks.AdLoadCallback listener) {
        loadListener = listener;
    }

    @Nullable
    public BaseAd getCurrentAd() {
        // A null or no-longer-valid ad is replaced by whatever AdCache holds for the placement,
        // which may itself be null.
        if (currentAd == null || !currentAd.isValid()) {
            currentAd = AdCache.getInstance().getAdForPlacement(placementId);
        }
        return currentAd;
    }

    /**
     * The wrapper records click and impression stats against currentAd, and reward stats only for
     * REWARDED_AD on completion, before forwarding to actionListener.
     */
    public AdCallbacks.AdActionListener getActionListener() {

        if (interactionListener == null) {
            interactionListener = new AdCallbacks.AdActionListener() {
                @Override
                public void onAdClosed(boolean mustReward) {
                    AdCallbacks.AdActionListener listener = actionListener;
                    if (listener == null) {
                        listener = null;
                    }
                    AdLoaderFactory.release(placementId);
                    if (listener != null) {
                        listener.onAdClosed(mustReward);
                    }
                }

                @Override
                public void onAdError(AdError2 error) {
                    AdCallbacks.AdActionListener listener = actionListener;
                    if (listener != null) {
                        listener.onAdError(error);
                    }
                }

                @Override
                public void onAdClicked() {
                    AdDisplayHelper.reportClick(appContext, currentAd, "", null);
                    AdCallbacks.AdActionListener listener = actionListener;
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onAdCompleted() {
                    if (adFormat == AdFormat.REWARDED_AD) {
                        AdDisplayHelper.reportReward(appContext, currentAd, null);
                    }
                    AdCallbacks.AdActionListener listener = actionListener;
                    if (listener != null) {
                        listener.onAdCompleted();
                    }
                }

                @Override
                public void onAdImpression() {
                    AdDisplayHelper.reportImpression(appContext, currentAd, null);
                    AdCallbacks.AdActionListener listener = actionListener;
                    if (listener != null) {
                        listener.onAdImpression();
                    }
                }
            };
        }
        return interactionListener;
    }

    /**
     * Pending loadInTime timeouts are removed before the handler is dropped, so a queued message
     * cannot reach the manager afterwards. The manager is still told "onDestroy" before the
     * factory entry is released. Load methods are not meant to be called after this, since the
     * context and handler are now null.
     */
    public void destroy() {
        appContext = null;
        loadListener = null;
        interactionListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (loaderManager != null) {
            loaderManager.onRequestResult("onDestroy");
        }
        AdLoaderFactory.release(placementId);
    }

    /**
     * Built on the first call and returned on later calls. On success it passes this loader, not
     * the ad, to the callback, so callers fetch the ad through getCurrentAd.
     */
    protected AdCallbacks.AdLoadListener2 getLoaderListener(final boolean fromCache) {
        if (loaderListener == null) {
            loaderListener = new AdCallbacks.AdLoadListener2() {
                @Override
                public void onAdLoaded(BaseAd adInfo) {
                    AdCallbacks.AdLoadCallback listener = loadListener;
                    if (listener != null) {
                        listener.onAdLoaded(BaseAdLoader.this);
                    }
                }

                @Override
                public void onAdLoadError(AdError2 error) {
                    AdCallbacks.AdLoadCallback listener = loadListener;
                    if (listener != null) {
                        listener.onAdLoadError(error);
                    }
                }
            };
        }
        return loaderListener;
    }

    /**
     * Checks run in a fixed order: manager lookup, ad format, SDK initialisation. Each failure is
     * reported through notifyLoadError and stops the load before any request starts.
     */
    public void doLoad(boolean fromCache) {
        if (loaderManager == null) {
            loaderManager = AdLoaderFactory.getLoader(appContext, placementId);
        }
        if (loaderManager == null) {
            Logger.d("SANAd", String.format("%s failed with AdLoaderManager = null, pls check Context or placementId", placementId));
            notifyLoadError(-2, "no loader manager", AdError2.PARAMETER_ERROR);
            return;
        }
        // getAdFormat is asked until it gives a non-null value, which is then kept for later
        // loads.
        if (adFormat == null) {
            adFormat = getAdFormat();
        }
        if (adFormat == null) {
            Logger.d("SANAd", String.format("%s failed with mAdFormat = null, pls check the DOC to use correct API", placementId));
            notifyLoadError(-2, "no ad format", AdError2.PARAMETER_ERROR);
            return;
        }
        if (!AdSdkInfo.isInitialized()) {
            Logger.log("message");
            notifyLoadError(-2, "San SDK not initialized!", new AdError2(2003, "San SDK not initialized!"));
            return;
        }
        // The loading check and markLoading happen under this loader's lock, so two threads
        // calling doLoad on the same loader cannot both start a request. A caller arriving during
        // a load passes its loadStage to the running request and receives AD_LOADING.
        synchronized (this) {
            if (loaderManager.isLoading()) {// already loading: hand over the current load stage
                loaderManager.setLoadMode(loadStage);
                Logger.d("SANAd", String.format("%s failed with multi load on same time, its loading , pls wait for callback", placementId));
                notifyLoadError(-1, "is loading", AdError2.AD_LOADING);
                return;
            }
            loaderManager.markLoading();
        }
        startLoaderRequest(fromCache);
    }

    public abstract AdFormat getAdFormat();

    public String getPlacementId() {
        return placementId;
    }

    /**
     * The timer is posted after startLoad returns, even when doLoad stopped early. A negative
     * timeout posts nothing; 0 posts a message for the next main-loop pass.
     */
    public void loadInTime(long timeout) {
        loadStage = AdTypes.PreloadStrategy.START_LOAD_IN_TIME;
        startLoad();
        if (timeout >= 0) {
            handler.sendEmptyMessageDelayed(CALLBACK_IN_TIME, timeout);
        }
    }

    public void preloadAfterShown(long delay) {
        loadStage = AdTypes.PreloadStrategy.PRELOAD_AFTER_SHOWN;
        startLoad();
    }

    /**
     * True when currentAd is still valid or AdCache returns an ad for the placement.
     */
    public boolean isAdReady() {
        BaseAd ad = getCurrentAd();
        return ad != null;
    }

    public void load() {
        loadStage = AdTypes.PreloadStrategy.START_LOAD;
        startLoad();
    }

    public void preload() {
        loadStage = AdTypes.PreloadStrategy.PRELOAD;
        startLoad();
    }

    public void setAdActionListener(AdCallbacks.AdActionListener listener) {
        actionListener = listener;
    }

    /**
     * Reads getAdFormat() directly rather than the cached adFormat field; start is called once
     * every setting has been applied to the manager.
     */
    protected void startLoaderRequest(boolean fromCache) {
        loaderManager.setPlacementConfig(getAdFormat())
                .setLoadMode(loadStage)
                .setObserver(getLoaderListener(fromCache))
                .setAdSize(requestOptions)
                .setExtras(extras)
                .start();
    }
}
