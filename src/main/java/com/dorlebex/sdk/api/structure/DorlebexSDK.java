/*
 * Provides one process-wide entry point that a host app calls to set up and drive ads, billing,
 * analytics, crash reporting and an optional network-optimization module. init(Application) must
 * run first. It sets up configuration, trackers and lifecycle observers once, in the main process
 * only. init(Activity, ViewGroup) then attaches the activity and registers adapter listeners on
 * AdCoordinator and BillingManager; these forward events into the listener fields that the public
 * setters fill. Most other methods pass straight through to AdCoordinator, BillingManager,
 * Analytics, AdjustHelper, CrashReporter or NetOptCtrl, while completed purchases flow into two
 * private tracking helpers and facility() builds a JSON snapshot of the device environment.
 */
package com.dorlebex.sdk.api.structure;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dorlebex.sdk.api.structure.platforms.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.structure.platforms.DorlebexPlayerListener;
import com.unity3d.sdk.core.netopt.netopt.NetOptCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import coordinator.AdCoordinator;
import app.ads3.StringCallback;
import app.adjust.AdjustHelper;
import app.billing.AppState;
import billing.BillingCallback;
import app.billing.BillingConfig;
import billing.BillingManager;
import app.bridge.AdListener;
import app.config.ConfigStore;
import app.config2.FeatureFlags;
import app.core.AdManager;
import app.report.CrashReporter;
import app.util.AppUtils;
import ads.core.SessionMilestoneTracker;
import ads.listener.AdEventListener;
import analytics.tracking.EventTracker;
import netopt.NetOptListener;
import netopt.NetOptManager;
import gspace.InteractiveCallback;
import offerwall.OfferWallCallback;
import codec.StringDecoder;
import com.network.gemcb.device.InstallReferrerManager;
import revenue.RevenueTracker;
import adsdk.Analytics;
import adsdk.Logger;
import adsdk.UserInfo;

/**
 * Callbacks and setters share the fields below. The fields are plain and unsynchronized, so there
 * is no locking between a setter running on one thread and an adapter reading the same field on
 * another.
 */
public class DorlebexSDK
{
    /**
     * TAG is an instance field. The constructor is private and only the static instance exists, so
     * in practice it is built once.
     */
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * lazy-init locking.
     */
    private static final DorlebexSDK instance = new DorlebexSDK();
    /**
     * Set only after the main-process check passes. In any other process it stays false, so every
     * init call there repeats attachApplication and returns early.
     */
    private boolean isInit = false;
    /**
     * Cached from isDebug during init and false until then, so the debug-only logging in
     * setNetOptConfig and setEngineConfig stays silent before init.
     */
    private boolean mIsDebug = false;

    /**
     * Host-supplied receivers. The adapters registered in init(Activity, ViewGroup) read these
     * fields when each event fires, so the setters may be called before or after that init. A null
     * field makes the event drop silently.
     */
    private DorlebexPlayerListener bannerAdListener = null;
    private DorlebexPlayerListener interstitialAdListener = null;
    private DorlebexPlayerListener videoAdListener = null;
    private DorlebexPlayerListener iconAdListener = null;
    private DorlebexPlayerListener gSpaceAdListener = null;
    /**
     * Receives the four pass-through billing events from the BillingCallback in init(Activity,
     * ViewGroup). onPurchase never reaches it.
     */
    private IOnFeedViewEventListener billingListener = null;
    private DorlebexPlayerListener offerWallCallBackListener = null;

    /**
     * Notified from the NetOptManager listener installed in init(Application), which exists only
     * when FeatureFlags enables net opt.
     */
    private DorlebexPlayerListener netOptListener = null;

    private DorlebexSDK() {}

    public static DorlebexSDK getInstance() {
        return instance;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        Logger.setEnabled(verboseLogging);
    }

    /**
     * Masks the application flags with FLAG_DEBUGGABLE. A nonzero result means the app is marked
     * debuggable, whatever other flag bits are set.
     */
    public boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public DorlebexSDK init(Application application) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Delegates with a fixed app key, so a repeat call is absorbed by the isInit guard of the
        // two-argument overload.
        return init(application, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Guarded by isInit so the work runs once per process. ConfigStore must be initialized before
     * its API key, token, device id and extras are logged, and before CrashReporter and
     * AdjustHelper read the device id and token below.
     */
    @Deprecated
    public DorlebexSDK init(Application application, String appKey) {
        if (isInit) return this;
        // Done before the process check, so secondary processes still get the application attached
        // even though they skip all other setup.
        AdData.attachApplication(application);

        // Non-main processes return here without setting isInit. Trackers, lifecycle observers and
        // the net opt module are therefore set up only in the main process.
        if (!AppUtils.isMainProcess(application)) return this;

        mIsDebug = isDebug(application);

        AdData.initData(application);

        ConfigStore.getInstance().init();

        // Set before the tracker and lifecycle steps below, so a second call returns at the guard
        // even if the first call threw partway through them.
        isInit = true;

        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + ConfigStore.getInstance().getApiKey());
        Logger.verbose(TAG,
                ConfigStore.getInstance().getToken()+
                StringDecoder.decode(new byte[]{}, "")+
                ConfigStore.getInstance().getDeviceId()+
                StringDecoder.decode(new byte[]{}, "")+
                ConfigStore.getInstance().getExtras().toString());
        InstallReferrerManager.getInstance().init(application);

        Analytics.init(application, appKey);

        CrashReporter.init(application, ConfigStore.getInstance().getDeviceId());

        AdjustHelper.init(application, ConfigStore.getInstance().getToken());

        AdCoordinator.getInstance().init(application);

        // Net opt is set up only when this flag is on. The other NetOptCtrl entry points in this
        // class check the same flag, so with it off they become no-ops.
        if(FeatureFlags.isNetOptEnabled()) {
            NetOptManager.getInstance().init(application);
            // Maps the boolean state to one of two ids and reports it through onAdLoaded. The host
            // tells open from closed by the id string, not by a separate callback.
            NetOptManager.getInstance().setListener(new NetOptListener() {
                @Override
                public void onChanged(boolean isNetOptOpen) {
                    if (netOptListener != null) {
                        String adUnitId = isNetOptOpen ? StringDecoder.decode(new byte[]{}, "")
                                : StringDecoder.decode(new byte[]{}, "");
                        netOptListener.onAdLoaded(adUnitId);
                    }
                }
            });
        }

        EventTracker.getInstance().init();

        RevenueTracker.getInstance().init();

        // Registered under the isInit guard, so each observer is added once per process. Adding
        // them again would dispatch every lifecycle event twice.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleDispatcher());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());

        return this;
    }

    /**
     * Has no initialized check, so each call re-attaches the activity and replaces every adapter
     * listener. The independent try blocks keep a failure in analytics logging, ad view setup or
     * billing attach from stopping the others. It returns this even if every block fails.
     */
    public DorlebexSDK init(Activity activity, ViewGroup bannerContainer) {
        AdData.attachActivity(activity);

        try {
            // An anonymous HashMap subclass filled by an instance initializer. Its two fixed pairs
            // are logged as a map event every time an activity is attached.
            HashMap<String,Object> customParams = new HashMap<String, Object>() {{
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }};
            Analytics.logMapEvent(StringDecoder.decode(new byte[]{}, ""), customParams);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // Shares a try block with AdManager.setListener, so if attachViews throws, the revenue
            // listener below is never installed.
            AdCoordinator.getInstance().attachViews(activity, bannerContainer);
            // Each string event from AdManager goes to both EventTracker.trackValue and
            // RevenueTracker.trackRevenue, in that order.
            AdManager.setListener(new StringCallback() {
                @Override
                public void onEvent(String event) {
                    EventTracker.getInstance().trackValue(event);
                    RevenueTracker.getInstance().trackRevenue(event);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // The video, interstitial and banner adapters each forward all six AdEventListener
            // events one-to-one to their host listener field.
            AdCoordinator.getInstance().setVideoListener(new AdEventListener() {
                @Override
                public void onAdLoaded(String adUnitId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoaded(adUnitId);
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoadFailed(adUnitId);
                    }
                }

                @Override
                public void onAdShow(String adUnitId) {
                    // Runs before the null check, so session milestones advance on every video
                    // show even when no host video listener is set.
                    SessionMilestoneTracker.getInstance().onSessionStart();
                    if (videoAdListener != null) {
                        videoAdListener.onAdShow(adUnitId);
                    }
                }

                @Override
                public void onAdClicked(String adUnitId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClicked(adUnitId);
                    }
                }

                @Override
                public void onAdRewarded(String adUnitName) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdRewarded(adUnitName);
                    }
                }

                @Override
                public void onAdClosed(String adUnitId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClosed(adUnitId);
                    }
                }
            });

            AdCoordinator.getInstance().setInterstitialListener(new AdEventListener() {
                @Override public void onAdLoaded(String adUnitId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoaded(adUnitId);
                    }
                }
                @Override public void onAdLoadFailed(String adUnitId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoadFailed(adUnitId);
                    }
                }
                @Override public void onAdShow(String adUnitId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdShow(adUnitId);
                    }
                }
                @Override public void onAdClicked(String adUnitId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClicked(adUnitId);
                    }
                }
                @Override public void onAdRewarded(String adUnitName) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdRewarded(adUnitName);
                    }
                }
                @Override public void onAdClosed(String adUnitId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClosed(adUnitId);
                    }
                }
            });

            AdCoordinator.getInstance().setBannerListener(new AdEventListener() {
                @Override public void onAdLoaded(String adUnitId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoaded(adUnitId);
                    }
                }
                @Override public void onAdLoadFailed(String adUnitId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoadFailed(adUnitId);
                    }
                }
                @Override public void onAdShow(String adUnitId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdShow(adUnitId);
                    }
                }
                @Override public void onAdClicked(String adUnitId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClicked(adUnitId);
                    }
                }
                @Override public void onAdRewarded(String adUnitName) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdRewarded(adUnitName);
                    }
                }
                @Override public void onAdClosed(String adUnitId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClosed(adUnitId);
                    }
                }
            });

            // The icon adapter remaps events. Opened reaches the host as onAdShow, rewarded as
            // onAdClicked, closed as onAdRewarded and clicked as onAdLoaded. The host listener's
            // onAdLoadFailed and onAdClosed are never called from here.
            AdCoordinator.getInstance().setIconListener(new AdListener() {
                @Override public void onAdOpened(String adId) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdShow(adId);
                    }
                }
                @Override public void onAdRewarded(String adId) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdClicked(adId);
                    }
                }
                @Override public void onAdClosed(String adId) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdRewarded(adId);
                    }
                }
                @Override public void onAdClicked(String adId) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdLoaded(adId);
                    }
                }
            });

            // The single interactive callback is reported to the host as onAdRewarded with the
            // same unit id.
            AdCoordinator.getInstance().setGSpaceCallback(new InteractiveCallback() {
                @Override
                public void onInteractive(String adUnitId) {
                    if (gSpaceAdListener != null) {
                        gSpaceAdListener.onAdRewarded(adUnitId);
                    }
                }
            });

            // Both earned and claimed rewards arrive as onAdRewarded with the same id, so the host
            // listener cannot tell them apart.
            AdCoordinator.getInstance().setOfferWallListener(new OfferWallCallback() {
                @Override
                public void onRewardEarned(String adUnitId) {
                    if (offerWallCallBackListener != null) {
                        offerWallCallBackListener.onAdRewarded(adUnitId);
                    }
                }

                @Override
                public void onRewardClaimed(String adUnitId) {
                    if (offerWallCallBackListener != null) {
                        offerWallCallBackListener.onAdRewarded(adUnitId);
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // Four callbacks pass straight to billingListener. onPurchase instead drives the
            // private tracking helpers and never reaches the host listener.
            BillingManager.attach(activity, new BillingCallback() {
                @Override
                public void onBuyInfoFinished() {
                    if (billingListener != null) {
                        billingListener.requestBiliBuyInfoFinish();
                    }
                }

                @Override
                public void onSubsBuy(String receipt) {
                    if (billingListener != null) {
                        billingListener.subsBiliBuy(receipt);
                    }
                }

                @Override
                public void onIapBuy(String receipt, String productSku) {
                    if (billingListener != null) {
                        billingListener.iapBiliBuy(receipt, productSku);
                    }
                }

                @Override
                public void onBuyResult(int status) {
                    if (billingListener != null) {
                        billingListener.biliBuyResult(status);
                    }
                }

                @Override
                public void onPurchase(BillingResult billingResult, Purchase validated, String productType) {
                    boolean adjustReady = false;
                    // Response code 0 is the billing library's OK result. Any other code, or a
                    // null purchase, ends without tracking.
                    if (billingResult.getResponseCode() == 0) {
                        if (validated == null) {
                            return;
                        }
                        try {
                            // Only the first SKU is tracked. An empty list leaves sku empty, and
                            // both helpers then return early.
                            ArrayList<String> skus = validated.getSkus();
                            String sku = "";
                            if (skus.size() > 0) {
                                sku = skus.get(0);
                            }
                            // trackAdjustEvent runs only for a non-empty order id. A purchase
                            // whose order id is empty skips it but can still reach
                            // trackFacebookEvent.
                            if (!TextUtils.isEmpty(validated.getOrderId())) {
                                adjustReady = true;
                            }
                            if (adjustReady) {
                                trackAdjustEvent(validated, productType, sku);
                            }
                            // Not gated by the order-id check, only by FeatureFlags. Because both
                            // helpers share one try, an exception escaping trackAdjustEvent skips
                            // this step.
                            if (!FeatureFlags.isFacebookTrackingDisabled()) {
                                trackFacebookEvent(validated, productType, sku);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return this;
    }

    public String mediationSdk() {
        return AdManager.mediationSdk();
    }

    /**
     * Only sets the Analytics debug flag. It does not touch NetOptManager or NetOptCtrl.
     */
    public DorlebexSDK useNetOpt(boolean isUse) {
        Analytics.setDebugFlag(isUse);
        return this;
    }

    public DorlebexSDK setBannerAdListener(DorlebexPlayerListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
        return this;
    }


    public DorlebexSDK setInterstitialAdListener(DorlebexPlayerListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
        return this;
    }

    public DorlebexSDK setVideoAdListener(DorlebexPlayerListener videoAdListener) {
        this.videoAdListener = videoAdListener;
        return this;
    }

    public DorlebexSDK setBillingListener(IOnFeedViewEventListener mBillingListener) {
        this.billingListener = mBillingListener;
        return this;
    }

    /**
     * True when AdCoordinator reports a rewarded video ready for this unit. It loads nothing
     * itself.
     */
    public boolean preVideoAd(String adUnitName) {
        return AdCoordinator.getInstance().hasRewardedVideo(adUnitName);
    }

    public void logVideoRewardAd(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().logVideoReward(adUnitName);
    }

    /**
     * touchVideo is called whether or not a video is ready. When one is ready, the show is posted
     * to AdData's handler instead of running inline. A true result means the show was queued, not
     * started; false means nothing was queued.
     */
    public boolean touchVideoRewardAd(final String adUnitName) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().touchVideo(adUnitName);
        if (AdCoordinator.getInstance().hasRewardedVideo(adUnitName)) {
            AdData.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdCoordinator.getInstance().showVideoOnTouch(adUnitName);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Calls showRewardedVideo on the calling thread without a readiness check. preVideoAd can be
     * used to check first.
     */
    public void openVideoAd(String adUnitName) {
        AdCoordinator.getInstance().showRewardedVideo(adUnitName);
    }

    public boolean existloadChapingAd(String adUnitName) {
        return AdCoordinator.getInstance().isChapingAdLoaded(adUnitName);
    }

    public void playInterstitialAd(String adUnitName) {
        AdCoordinator.getInstance().showInterstitialAd(adUnitName);
    }

    public void openBannerAd(int position) {
        AdCoordinator.getInstance().showBanner(position);
    }

    public void closeBannerAd() {
        AdCoordinator.getInstance().hideBanner();
    }

    public boolean isBillingTestPackName(Context cxt) {
        return BillingConfig.isBillingTestPackName(cxt);
    }

    public void trackEveByKey(String event) {
        AdjustHelper.trackKeyedEventOnlyInfo(event);
    }

    public void adjustSetTrackEventTokenMap(Map<String, String> eventTokenMap) {
        AdjustHelper.setTokenMap(eventTokenMap);
    }

    public void logcatEveUser(String event, int score) {
        Analytics.logIntEvent(event, score);
    }

    public void logcatStatusUser(String status, String msg) {
        Analytics.logStringEvent(status, msg);
    }

    public void logcatNormal(String event, String msg) {
        Analytics.logPairEvent(event, msg);
    }

    /**
     * The pay flag and the JSON object go to Analytics.logJsonEvent unchanged.
     */
    public void logcatNormal(String event, JSONObject params, boolean pay) {
        Analytics.logJsonEvent(event, params, pay);
    }

    public void logcatNormalStr(String event, String params) {
        Analytics.logJsonString(event, params);
    }

    public void logUserInvite(String event, String msg) {
        Analytics.logUserInvite(event, msg);
    }

    public void effectiveFX() {
        Analytics.flushEvents();
    }

    /**
     * These lifecycle hooks rely on the host calling them from the matching Activity callbacks.
     * onStart only reaches NetOptCtrl, and only when the flag is on.
     */
    public void onStart(Activity activity) {
        if(FeatureFlags.isNetOptEnabled()) NetOptCtrl.getInstance().onActivityStarted(activity);
    }

    /**
     * Fans out to crash reporting, billing, AdjustHelper and AdManager, then to net opt if
     * enabled.
     */
    public void onResume(Activity activity) {
        CrashReporter.onResume(activity);
        BillingManager.onResume(activity);
        AdjustHelper.onResume();
        AdManager.onResume(activity);
        if(FeatureFlags.isNetOptEnabled()) NetOptCtrl.getInstance().onActivityResumed(activity);
    }

    /**
     * Unlike onResume, pause has no billing or net opt counterpart.
     */
    public void onPause(Activity activity) {
        CrashReporter.onPause(activity);
        AdjustHelper.onPause();
        AdManager.onPause(activity);
    }

    /**
     * Releases billing for this activity, pairing with the BillingManager.attach call made in
     * init(Activity, ViewGroup).
     */
    public void onDestroy(Activity activity) {
        BillingManager.release(activity);
        if(FeatureFlags.isNetOptEnabled()) NetOptCtrl.getInstance().onActivityDestroyed(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(FeatureFlags.isNetOptEnabled()) NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void showMediationDebugger(Activity activity) {
        AdManager.showMediationDebugger(activity);
    }

    /**
     * The three loginSucc overloads reach different systems. This one only passes its argument to
     * BillingManager.onLogin. The other two register the user with Analytics and notify
     * InstallReferrerManager.
     */
    public void loginSucc(String productId) {
        BillingManager.onLogin(productId);
    }

    public void loginSucc(String userId, String name) {
        Analytics.registerUser(userId, name);
        InstallReferrerManager.getInstance().notifyLogin();
    }

    public void loginSucc(long uid, String userName, String sex) {
        Analytics.setUserAccount(uid, userName, sex);
        InstallReferrerManager.getInstance().notifyLogin();
    }

    public void requestBiliPurchaseHis() {
        BillingManager.requestPurchaseHistory();
    }

    public void requestBiliProductInfos(String[] productIds, String[] skuTypes) {
        BillingManager.requestProductInfos(productIds, skuTypes);
    }

    public boolean isSuccBili() {
        return BillingManager.isSuccess();
    }

    public void startBiliFlow(String productId) {
        BillingManager.startFlow(productId);
    }

    public void startBiliFlow(String productId, String purchaseId, String accountId) {
        BillingManager.startFlowWith(productId,purchaseId,accountId);
    }

    public String getBiliProductPrice(String productId) {
        return BillingManager.getProductPrice(productId);
    }

    public String getBiliProductBeforePrice(String productId) {
        return BillingManager.getProductBeforePrice(productId);
    }

    /**
     * Converts micro-units to currency units, so 1990000 micros gives 1.99. The result is floating
     * point; getBillingPriceAmountMicros returns the exact integer amount.
     */
    public double getBillingPriceAmount(String productId) {
        return BillingManager.getPriceMicros(productId) / 1e6;
    }

    public long getBillingPriceAmountMicros(String productId) {
        return BillingManager.getPriceMicros(productId);
    }

    public String getBillingPriceCurrencyCode(String productId) {
        return BillingManager.getPriceCurrencyCode(productId);
    }

    /**
     * All ten values reach Analytics.logAd in the same order, with no checks or conversion.
     */
    public void logAd(String adSourceData1, String adSourceData2, String adSourceData3, String adSourceData4, String adSourceData5, double adSourcePrice, String adSourceData6, String adSourceName, String adId, String adSourceData13) {
        Analytics.logAd(adSourceData1, adSourceData2, adSourceData3, adSourceData4, adSourceData5, adSourcePrice, adSourceData6, adSourceName, adId, adSourceData13);
    }

    /**
     * Position, size and adaptEnable pass to AdCoordinator unchanged. This class sets no units or
     * bounds.
     */
    public void smallStepShowIconAd(String adUnitName, int x, int y, int w, int h, boolean adaptEnable)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().showSmallStepIcon(adUnitName,x,y,w,h,adaptEnable);
    }

    public void smallStepHideIconAd(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().hideSmallStepIcon(adUnitName);
    }

    public void preOkSpinIcon(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().preloadOkSpinIcon(adUnitName);
    }

    public boolean okSpinIsIconReady(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return AdCoordinator.getInstance().okSpinIsIconReady(adUnitName);
    }

    public void showOkSpinIcon(String adUnitName, int x, int y, int w, int h)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().showOkSpinIcon(adUnitName,x,y,w,h);
    }

    public void hideOkSpinIcon(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().hideOkSpinIcon(adUnitName);
    }

    public boolean okSpinIsInteractiveReady(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return AdCoordinator.getInstance().okSpinIsInteractiveReady(adUnitName);
    }

    public void gotoOkSpinInteractive(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().gotoOkSpinInteractive(adUnitName);
    }

    public void setAdsVideoConf(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().setAdsVideoConfig(adUnitName);
    }

    public void setChapingAdsConfig(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().setChapingAdsConfig(adUnitName);
    }

    public void setIconAdsConf(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().setIconAdsConfig(adUnitName);
    }

    public void showFatAds(String adUnitName, int x, int y, int w, int h)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().showFatAd(adUnitName, x,y,w,h);
    }

    public void hideFatAds(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().hideFatAd(adUnitName);
    }

    public String getInstallReferrer()
    {
        return InstallReferrerManager.getInstance().getInstallReferrer();
    }

    /**
     * In debuggable builds adUnitA is logged verbatim; adUnitB is never logged. The pair reaches
     * NetOptCtrl only when the flag is on and is dropped otherwise.
     */
    public void setNetOptConfig(String adUnitA, String adUnitB)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        if (mIsDebug)
        {
            Log.v(TAG, "" + adUnitA);
        }

        if(FeatureFlags.isNetOptEnabled()) NetOptCtrl.getInstance().setNetOptConfig(adUnitA, adUnitB);
    }

    /**
     * TextUtils.isEmpty treats null and empty alike. setEngineConfig(null) and setEngineConfig("")
     * both store an empty raw value through saveRawValue, and only non-empty text goes through
     * saveValue.
     */
    public void setEngineConfig(String config) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (mIsDebug) {
            Log.v(TAG, "" + config);
        }
        if (TextUtils.isEmpty(config)) {
            ConfigStore.getInstance().saveRawValue("");
        } else {
            ConfigStore.getInstance().saveValue(config);
        }
    }

    /**
     * The three reportError overloads forward a feature name, or a context with a name or
     * throwable, to the matching CrashReporter method.
     */
    public void reportError(String feature) {
        CrashReporter.reportError(feature);
    }

    public void reportError(Context context, String feature) {
        CrashReporter.reportError(context, feature);
    }
    public void reportError(Context context, Throwable t) {
        CrashReporter.reportError(context, t);
    }

    /**
     * The argument becomes EventTracker's config through setConfig.
     */
    public void onRefreshLtv24HJson(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        EventTracker.getInstance().setConfig(adUnitName);
    }

    public void nbAdsConf(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().setNbAdsConfig(adUnitName);
    }

    public DorlebexSDK setIconAdListener(DorlebexPlayerListener iconAdListener) {
        this.iconAdListener = iconAdListener;
        return this;
    }

    public DorlebexSDK setGSpaceListener(DorlebexPlayerListener gSpaceAdListener) {
        this.gSpaceAdListener = gSpaceAdListener;
        return this;
    }

    public DorlebexSDK setOfferWallListener(DorlebexPlayerListener offerWallCallBackListener) {
        this.offerWallCallBackListener = offerWallCallBackListener;
        return this;
    }

    public DorlebexSDK setNetOptListener(DorlebexPlayerListener netOptListener) {
        this.netOptListener = netOptListener;
        return this;
    }

    public void showNewbyearAd(Activity activity,String adUnitName, int x, int y, int w, int h)
    {
        AdCoordinator.getInstance().showNewbyearAd(activity,adUnitName, x, y, w, h);
    }

    public void hideNewbyearAd(String adUnitName)
    {
        AdCoordinator.getInstance().hideNewbyearAd(adUnitName);
    }

    public void showInteractiveBynewbyear(String adUnitName)
    {
        AdCoordinator.getInstance().showInteractiveNewbyear(adUnitName);
    }

    public void hideInteractiveBynewbyear(String adUnitName)
    {
        AdCoordinator.getInstance().hideInteractiveNewbyear(adUnitName);
    }

    public String getRdType()
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        String typeName = AdjustHelper.getRdType();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + typeName);
        return typeName;
    }

    public void useGSpaceOrder(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitName);
        AdCoordinator.getInstance().useGSpaceOrder(adUnitName);
    }

    public void cashCatShowIconAd(String adUnitName, int x, int y, int w, int h)
    {
        AdCoordinator.getInstance().cashCatShowIconAd(adUnitName, x, y, w, h);
    }

    public void cashCatHideIconAd(String adUnitName)
    {
        AdCoordinator.getInstance().cashCatHideIconAd(adUnitName);
    }

    public void openOfferWall(String adUnitName, boolean isShow)
    {
        AdCoordinator.getInstance().openOfferWall(adUnitName, isShow);
    }

    public String getUID()
    {
        return UserInfo.getUid();
    }

    /**
     * Returns false without querying NetOptCtrl when the flag is off. Either way, the result is
     * logged before it is returned.
     */
    public boolean netOptSuccUsed()
    {
        boolean result = false;
        if(FeatureFlags.isNetOptEnabled()) result = NetOptCtrl.getInstance().isSuccessUsed();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + result);
        return result;
    }

    /**
     * The int argument is logged, then forwarded to netOptCtrl only when the flag is on.
     */
    public void netOptToggle(int adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adUnitName);
        if(FeatureFlags.isNetOptEnabled()) NetOptCtrl.getInstance().netOptCtrl(adUnitName);
    }

    public void mediationLoadIconAd(String adUnitName)
    {
        AdCoordinator.getInstance().mediationLoadIconAd(adUnitName);
    }

    public void mediationShowIconAd(String adUnitName, int x, int y, int w, int h)
    {
        AdCoordinator.getInstance().mediationShowIconAd(adUnitName, x, y, w, h);
    }

    public void mediationHideIconAd(String adUnitName)
    {
        AdCoordinator.getInstance().mediationHideIconAd(adUnitName);
    }

    /**
     * Builds a two-field JSON holding a fixed tag and the given revenue, and hands its string to
     * AdManager.notifyListener. Any exception from building the JSON or from the call is swallowed
     * without logging.
     */
    public void testOnRevenue(final double revenue)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            json.put(StringDecoder.decode(new byte[]{}, ""), revenue);

            AdManager.notifyListener(json.toString());
        }
        catch (Exception e) {}
    }

    public void setAdsIconMediationConfig(String adUnitName)
    {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AdCoordinator.getInstance().setAdsIconMediationConfig(adUnitName);
    }

    /**
     * Each environment flag becomes a string that is empty when not detected. Both are later
     * stored together as a two-element array, VPN first, then proxy.
     */
    public String facility() {
        String vpnStatus = AppUtils.hasVpnInterface() ? StringDecoder.decode(new byte[]{}, "")
                : "";
        String proxyStatus = AppUtils.isProxy() ? StringDecoder.decode(new byte[]{}, "")
                : "";

        JSONObject jsonObject = new JSONObject();
        // Any exception stops filling the object, but the partly built object is still returned.
        // Callers must therefore tolerate missing keys.
        try {
            // getRawOffset ignores daylight saving, and integer division truncates toward zero.
            // UTC+5:30 (19800000 ms) gives 5, and UTC-3:30 gives -3.
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    TimeZone.getDefault().getRawOffset() / 3600000);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    TimeZone.getDefault().getID());
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), Build.VERSION.RELEASE);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), Build.VERSION.SDK_INT);

            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    AppUtils.collapseWhitespace(Build.MANUFACTURER));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    AppUtils.getLocale(AdData.getContext()));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    AppUtils.collapseWhitespace(Build.MODEL));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    AppUtils.getNetworkType(AdData.getContext()));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    new JSONArray().put(vpnStatus).put(proxyStatus));

            // Root state is stored as 1 or 0 rather than as a JSON boolean.
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    AppUtils.isRooted() ? 1 : 0);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    AppUtils.getScreenResolution(AdData.getContext()));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    AppUtils.getBuildProperty());

            // createSettings is evaluated twice, once for the size test and once for the content.
            // The settings key is left out entirely when no check is enabled.
            if (createSettings().size() > 0) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                        new JSONObject(createSettings()));
            }

            jsonObject.put(StringDecoder.decode(new byte[]{}, ""),
                    AppUtils.getSimState2());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString(); 
    }

    /**
     * Each enabled check adds its key with value 1, and disabled checks add nothing, so an empty
     * map means none were enabled. The checks run in the order 1, 2, 3, 6, 4, 5.
     */
    private Map<String, Integer> createSettings() {
        Map<String, Integer> map = new HashMap<>();
        if (AppUtils.isGlobalSettingEnabled1()) {
            map.put(StringDecoder.decode(new byte[]{}, ""), 1);
        }
        if (AppUtils.isGlobalSettingEnabled2()) {
            map.put(StringDecoder.decode(new byte[]{}, ""), 1);
        }
        if (AppUtils.isGlobalSettingEnabled3()) {
            map.put(StringDecoder.decode(new byte[]{}, ""), 1);
        }
        if (AppUtils.isGlobalSettingEnabled6()) {
            map.put(StringDecoder.decode(new byte[]{}, ""), 1);
        }
        if (AppUtils.isGlobalSettingEnabled4()) {
            map.put(StringDecoder.decode(new byte[]{}, ""), 1);
        }
        if (AppUtils.isGlobalSettingEnabled5()) {
            map.put(StringDecoder.decode(new byte[]{}, ""), 1);
        }
        return map;
    }

    /**
     * Returns early on a null purchase, an empty sku or a purchase with no SKUs. When purchaseTag
     * equals the fixed tag, purchases for which iU() returns true are skipped as well.
     */
    private void trackFacebookEvent(Purchase purchase, String purchaseTag, String sku) {
        if (purchase == null) {
            return;
        }

        if (TextUtils.isEmpty(sku)) {
            return;
        }

        if (StringDecoder.decode(new byte[]{}, "").equals(purchaseTag)) {
            if (purchase.iU()) {
                return;
            }
        }

        if (purchase.getSkus().isEmpty()) {
            return;
        }

        // Price and currency come from BillingManager's product data for the sku, not from the
        // Purchase object.
        double price = BillingManager.getPriceMicros(sku) / 1e6;
        String priceCurrencyCode = BillingManager.getPriceCurrencyCode(sku);
        String orderId = purchase.getOrderId();
        String contents;

        try {
            // The contents array holds one object with the order id and the number 1.
            JSONArray jsonArray = new JSONArray();
            JSONObject item = new JSONObject();
            item.put(StringDecoder.decode(new byte[]{}, ""), orderId);
            item.put(StringDecoder.decode(new byte[]{}, ""), 1);
            jsonArray.put(item);

            contents = jsonArray.toString();
        } catch (Exception e) {
            // On failure, contents becomes empty but the revenue event is still logged.
            e.printStackTrace();
            contents = "";
        }
        RevenueTracker.getInstance().logEvent(price, priceCurrencyCode, contents);
    }

    /**
     * Applies the same guards as trackFacebookEvent except the iU check, so it can track purchases
     * that the other helper skips.
     */
    private void trackAdjustEvent(Purchase purchase, String purchaseTag, String sku) {
        if (purchase == null) {
            return;
        }

        if (TextUtils.isEmpty(sku)) {
            return;
        }

        if (purchase.getSkus().isEmpty()) {
            return;
        }

        // Starts with a default event key and swaps in a second key when purchaseTag matches. Any
        // other tag, including null, keeps the default.
        String adjustEventId = StringDecoder.decode(new byte[]{}, "");
        if (TextUtils.equals(purchaseTag, StringDecoder.decode(new byte[]{}, ""))) {
            adjustEventId = StringDecoder.decode(new byte[]{}, "");
        }

        double price = BillingManager.getPriceMicros(sku) / 1e6;
        String currencyCode = BillingManager.getPriceCurrencyCode(sku);
        String orderId = purchase.getOrderId();

        // Kept in its own try so a tracking failure does not stop the crash-report message below.
        try {
            AdjustHelper.trackKeyedEvent(adjustEventId, price, currencyCode, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reads AppState.currentActivity at call time. If it is null, the resulting exception
            // is caught and printed, and no message is sent. The message joins the display price,
            // currency code and micros amount with fixed separators.
            CrashReporter.logMessage(
                AppState.currentActivity.getApplicationContext(),
                adjustEventId,
                BillingManager.getProductPrice(sku) + StringDecoder.decode(new byte[]{}, "")
                    + currencyCode + StringDecoder.decode(new byte[]{}, "")
                    + BillingManager.getPriceMicros(sku)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
