/*
 * Keeps one reward video ad and one interstitial ad preloaded through the Bigo ads SDK, and
 * reports their lifecycle to a single AdEventListener and to Analytics. init stores the slot ids
 * and starts the SDK; once its init callback fires, both load methods run. Each load is guarded by
 * initialization, a non-empty slot, an in-flight flag, network availability and a shown flag. A
 * loaded ad stays in a field until it closes or errors; a close triggers an immediate reload, and
 * the isReady methods retry loading when nothing is held. SDK callbacks and a main-looper Handler
 * share plain fields, and the Handler clears stuck loading flags after eight seconds.
 */
package app.ads.bigo;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

import adsdk.Analytics;
import decoder.StringDecoder;

public class BigoAdManager {

    /**
     * Log tag used by every Log.v and logDebug call in this class.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static BigoAdManager instance = null;

    /**
     * Application context saved by init; isNetworkAvailable reads it, so the load methods rely on
     * init having run.
     */
    private Context mContext;
    /**
     * Handler bound to the main looper, so the timeout runnables run on the main thread; the same
     * handler posts them and removes them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Single receiver for events of both ad types; it may be null, and every call site checks for
     * that.
     */
    private AdEventListener listener;

    //激励视频广告
    private RewardVideoAd rewardVideoAd;
    /**
     * True while a reward request is in flight; it blocks a second request until the SDK answers
     * or the timeout clears it.
     */
    private boolean rewardLoading = false;
    private boolean initialized = false;
    private boolean mIsDebug = false;
    /**
     * True from impression until close or error; while it is set, loadRewardVideoAd does nothing,
     * so no new ad is fetched over one on screen.
     */
    private boolean rewardShown = false;
    private String rewardSlotId = null;

    /**
     * Posted eight seconds after each reward request; it only clears the loading flag so a later
     * load can start, and a late SDK answer still stores its ad.
     */
    private Runnable rewardTimeoutTask = new Runnable() {
        @Override
        public void run() {
            rewardLoading = false;
        }
    };

    //插页全屏广告
    private InterstitialAd interstitialAd;
    /**
     * Same in-flight role as rewardLoading, for interstitial requests.
     */
    private boolean interstitialLoading = false;
    private boolean interstitialShown = false;
    private String interstitialSlotId = null;

    /**
     * Interstitial counterpart of rewardTimeoutTask; it clears only the loading flag.
     */
    private Runnable interstitialTimeoutTask = new Runnable() {
        @Override
        public void run() {
            interstitialLoading = false;
        }
    };

    /**
     * Returns the shared manager, building it on the first call; the check and the creation run
     * without a lock.
     */
    public static BigoAdManager getInstance() {
        if (instance == null) {
            instance = new BigoAdManager();
        }
        return instance;
    }

    private BigoAdManager() {
    }

    /**
     * Must run before any ad can load: until the SDK init callback sets initialized, both load
     * methods return at once. An empty slot id disables that ad type, since its load method
     * returns on an empty slot.
     */
    public void init(Application application, String appId, String rewardSlot, String insterSlot) {
        // The context is stored even when the appId check below fails, but initialized then stays
        // false, so no ad will load.
        mContext = application;
        // Rejects an empty appId or one equal to the decoded constant, logging and returning
        // before the SDK is touched.
        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // The debug flag comes from the app's FLAG_DEBUGGABLE and gates logDebug output; the same
        // check feeds the SDK's debug setting.
        mIsDebug = isDebug(application);
        setRewardSlotId(rewardSlot);
        setInterstitialSlotId(insterSlot);

        AdConfig adConfig = new AdConfig.Builder()
                .setAppId(appId)
                .setDebug(isDebug(mContext))
                .build();
        // Both first loads start only inside this callback, after initialized is true; before it
        // fires, the isReady calls just return false.
        BigoAdSdk.initialize(mContext, adConfig, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                initialized = true;
                loadRewardVideoAd();
                loadInterstitialAd();
            }
        });
    }

    /**
     * Starts one interstitial request if every guard passes; a failing guard returns silently with
     * no callback, so callers only see isInterstitialReady keep returning false.
     */
    private void loadInterstitialAd() {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(interstitialSlotId) || TextUtils.equals(interstitialSlotId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        if (interstitialLoading) {
            return;
        }

        if (!isNetworkAvailable(mContext)) {
            return;
        }

        // Skips loading while an interstitial is on screen; the close handler resets this flag and
        // reloads.
        if (interstitialShown) {
            return;
        }

        // Set before the request, so repeated calls from isInterstitialReady stop at the loading
        // guard.
        interstitialLoading = true;

        InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                .withSlotId(interstitialSlotId)
                .build();

        InterstitialAdLoader loader = new InterstitialAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<InterstitialAd>() {

                    @Override
                    public void onError(@NonNull AdError error) {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                        // A load failure only logs and clears state; unlike the reward path, it
                        // does not notify the listener.
                        interstitialAd = null;
                        cancelInterstitialLoad();
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd insertAd) {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        interstitialAd = insertAd;
                        // Clears the in-flight flag and removes the pending timeout, so the
                        // eight-second task cannot fire for this request.
                        cancelInterstitialLoad();

                        // Interaction callbacks are attached right after load, before show can be
                        // called, so impression, click and close events reach the listener.
                        interstitialAd.setAdInteractionListener(new AdInteractionListener() {
                            @Override
                            public void onAdError(@NonNull AdError error) {
                                // A display error drops the ad and resets the shown flag without
                                // reloading; the next isInterstitialReady call starts a new
                                // request.
                                cancelInterstitialLoad();
                                interstitialShown = false;
                                interstitialAd = null;
                                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());

                            }

                            @Override
                            public void onAdImpression() {
                                // Marks the ad as on screen, so loadInterstitialAd refuses to
                                // fetch until close or error.
                                interstitialShown = true;
                                logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), interstitialSlotId);
                                if (listener != null) {
                                    listener.onAdImpression();
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), interstitialSlotId);
                                logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));

                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                            }

                            @Override
                            public void onAdClosed() {
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                                logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), interstitialSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), interstitialSlotId);

                                // State is reset before reloading because loadInterstitialAd
                                // returns early while interstitialShown is true.
                                interstitialShown = false;
                                interstitialAd = null;
                                cancelInterstitialLoad();
                                loadInterstitialAd();
                            }
                        });
                    }
                }).build();

        loader.loadAd(request);

        // Timeout of 8 * 1000 = 8000 ms; if no SDK answer removes it first, it clears
        // interstitialLoading so a later guard check can retry.
        mHandler.postDelayed(interstitialTimeoutTask, 8 * 1000);
    }


    /**
     * Reward counterpart of loadInterstitialAd with the same guard order; it also forwards load
     * errors and the loaded ad to the listener.
     */
    private void loadRewardVideoAd() {

        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(rewardSlotId) || TextUtils.equals(rewardSlotId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        if (rewardLoading) {
            return;
        }


        if (!isNetworkAvailable(mContext)) {
            return;
        }

        if (rewardShown) {
            return;
        }

        rewardLoading = true;

        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder()
                .withSlotId(rewardSlotId)
                .build();

        // 加载激励视频广告
        RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {

                    @Override
                    public void onError(AdError error) {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                        // A load error clears the ad and the in-flight state and is passed on to
                        // listener.onError.
                        rewardVideoAd = null;
                        cancelRewardLoad();
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }

                    @Override
                    public void onAdLoaded(RewardVideoAd rewardVideoAd) {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        cancelRewardLoad();

                        // 保存广告对象后续通过广告对象展示广告。
                        BigoAdManager.this.rewardVideoAd = rewardVideoAd;

                        // 设置广告交互监听
                        BigoAdManager.this.rewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
                            @Override
                            public void onAdError(AdError error) {
                                // A display error clears state without reloading; the next
                                // isRewardVideoReady call triggers a new request.
                                cancelRewardLoad();
                                rewardShown = false;
                                BigoAdManager.this.rewardVideoAd = null;

                                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());

                            }

                            /**
                             * 广告曝光
                             */
                            @Override
                            public void onAdImpression() {
                                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                                // Keeps loadRewardVideoAd from fetching while this ad is shown.
                                rewardShown = true;
                                if (listener != null) {
                                    listener.onAdImpression();
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                                logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                            }

                            @Override
                            public void onAdClosed() {
                                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                                logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));

                                rewardShown = false;
                                // The listener is told of the close after the ad and the shown
                                // flag are cleared, so an isRewardVideoReady call made from it
                                // returns false.
                                BigoAdManager.this.rewardVideoAd = null;
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                                // Clears any in-flight flag and timeout before reloading, so the
                                // reload is not stopped by the loading guard.
                                cancelRewardLoad();
                                loadRewardVideoAd();
                            }

                            @Override
                            public void onAdRewarded() {
                                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), rewardSlotId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), rewardSlotId);
                                logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                                if (listener != null) {
                                    listener.onAdRewarded();
                                }
                            }
                        });
                        // The listener receives the same object just stored in the field, after
                        // its interaction listener is attached.
                        if (listener != null) {
                            listener.onAdLoaded(rewardVideoAd);
                        }
                    }
                })
                .build();
        // 调用load方法请求广告。
        loader.loadAd(request);

        // Same 8000 ms timeout as the interstitial path; it clears rewardLoading if no answer
        // came.
        mHandler.postDelayed(rewardTimeoutTask, 8 * 1000);

    }

    /**
     * Also acts as a load trigger: with no ad held, it calls loadRewardVideoAd, whose guards may
     * skip the request, and returns false. True only means an ad object is held.
     */
    public boolean isRewardVideoReady() {
        if (rewardVideoAd != null) {
            return true;
        } else {
            loadRewardVideoAd();
            return false;
        }
    }

    /**
     * 展示激励视频广告
     */
    public void showRewardVideo() {
        // Does nothing when no ad is held; the field stays set after show until the SDK reports
        // close or error.
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }


    /**
     * 显示插屏广告
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    /**
     * Same trigger-and-report pattern as isRewardVideoReady, for the interstitial.
     */
    public boolean isInterstitialReady() {
        if (interstitialAd != null) {
            return true;
        } else {
            loadInterstitialAd();
            return false;
        }
    }

    /**
     * Replaces any earlier listener; one listener serves both ad types, so its impression, click
     * and close callbacks carry no ad type.
     */
    public void setAdListener(AdEventListener adListener) {
        this.listener = adListener;
    }

    /**
     * Prints only when the app is debuggable, unlike the plain Log.v calls, which always print.
     */
    private void logDebug(String tag, String message) {
        if (mIsDebug) {
            Log.v(tag, message);
        }
    }

    /**
     * Tests FLAG_DEBUGGABLE in the application info flags.
     */
    private boolean isDebug(Context context) {
        boolean debug = false;
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            debug = true;
        }
        return debug;
    }

    private void setInterstitialSlotId(String insertSlotId) {
        interstitialSlotId = insertSlotId;
    }

    private void setRewardSlotId(String rewardSlotId) {
        this.rewardSlotId = rewardSlotId;
    }

    /**
     * Clears the in-flight flag and removes the pending timeout; it is called from every SDK
     * answer and before each reload.
     */
    private void cancelRewardLoad() {
        try {
            rewardLoading = false;
            mHandler.removeCallbacks(rewardTimeoutTask);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void cancelInterstitialLoad() {
        try {
            interstitialLoading = false;
            mHandler.removeCallbacks(interstitialTimeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active, available network exists and, on API 21 and later, at
     * least one non-VPN network reports CONNECTED; any exception yields false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivity == null) {
                return false;
            }

            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }

            if (!networkInfo.isAvailable()) {
                return false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // VPN entries are skipped, so a device whose only connected network is a VPN
                // counts as offline here.
                Network[] networks = connectivity.getAllNetworks();

                for (Network network : networks) {
                    NetworkInfo info = connectivity.getNetworkInfo(network);
                    if (info != null) {
                        if (info.getType() != ConnectivityManager.TYPE_VPN) {
                            if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            } else {
                // Before API 21, any connected entry in getAllNetworkInfo counts.
                NetworkInfo[] info = connectivity.getAllNetworkInfo();

                if (info == null) {
                    return false;
                }
                for (NetworkInfo aInfo : info) {
                    if (aInfo.isConnected()) {
                        return true;
                    }
                }

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards to Analytics.logAd; the callers here pass 0.0 as cpm, empty currency and network,
     * and the slot id as both slot and upslot.
     */
    private void logAd(String action, String result, String slot, String source, String type, double cpm, String currency, String network, String last, String upslot) {
        Analytics.logAd(action, result, slot, source, type, cpm, currency, network, last, upslot);
    }
}
