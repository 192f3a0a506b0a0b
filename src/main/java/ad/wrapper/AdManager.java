/*
 * Wraps an ad SDK (BDManager) in a single shared instance. It initializes the SDK, binds a user
 * id, and keeps one interaction ad and one reward ad preloaded for the current activity, plus
 * float icon ads drawn in an overlay. Callers set placement ids and listeners, call init2 with the
 * Application, and pass the foreground activity to setActivity. Loads start only after SDK init
 * succeeds and an activity, a placement id and a network are present. Loading and showing flags
 * for each ad type block overlapping loads and start a reload after each close. SDK callbacks go
 * to the app's listeners, and show, click, close and reward events are also sent to
 * Analytics.logAd.
 */
package ad.wrapper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvanor.sdk.BDAdvanceFloatIconAd;
import com.dorvanor.sdk.BDAdvanceInteractionAd;
import com.dorvanor.sdk.BDAdvanceInteractionListener;
import com.dorvanor.sdk.BDAdvanceRewardAd;
import com.dorvanor.sdk.BDAdvanceRewardListener;
import com.dorvanor.sdk.BDInitListener;
import com.dorvanor.sdk.manager.BDAdvanceConfig;
import com.dorvanor.sdk.manager.BDManager;

import java.util.HashMap;
import java.util.Map;

import adsdk.UserInfo;
import adsdk.Analytics;

import evdador.AdEventListener;
import evdador.AdListener;

import decoder.StringDecoder;

/**
 * 广告创建类
 */
public class AdManager {
    /**
     * Cap for the uid bind retry counter. bindUidTask increments before comparing, so it checks
     * for a uid at most seven times, 2000 ms apart.
     */
    private static final int RETRY_BIND_UID_MAX = 8;
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static AdManager instance;
    /**
     * Main-looper handler that schedules bindUidTask; it is assigned in the static block at the
     * end of the class.
     */
    private static final Handler handler;
    /**
     * Static and never reset, so retries used up after one init2 call are not restored for a later
     * call.
     */
    private static int retryCount;
    private Context context;
    private Activity mActivity;
    private BDAdvanceRewardAd rewardAd;
    private BDAdvanceInteractionAd interactionAd;
    private BDAdvanceRewardListener rewardListener;
    private BDAdvanceInteractionListener interactionListener;
    /**
     * Set only by the SDK init callbacks; every load method and float icon entry point returns
     * early while it is false.
     */
    private boolean initialized = false;
    /**
     * Reward state: loading is set just before loadAD and cleared on show, play completion, close
     * or failure. Showing is set on show and cleared on close, and loadRewardAd refuses to start
     * while either flag is true.
     */
    private boolean rewardShowing = false;
    private boolean rewardLoading = false;
    /**
     * The single child frame that float icon ads render into, sized and positioned inside
     * containerLayout by width, height and margins.
     */
    private FrameLayout floatIconLayout = null;
    /**
     * Full-screen overlay added to an activity's content view; the shown code only ever removes it
     * from one parent to re-add it to another activity.
     */
    private FrameLayout containerLayout = null;
    /**
     * Interaction state: loading is cleared on success, failure or close; showing is set on show
     * and cleared on close.
     */
    private boolean interactionShowing = false;
    private boolean interactionLoading = false;
    private String interactionPlacementId = "";
    private String rewardPlacementId = "";
    private String appId = "";
    /**
     * Activity that currently holds the overlay. It is set by setActivity and by each
     * placeFloatContainer call, and returned by getCurrentActivity.
     */
    private Activity containerActivity;
    private AdEventListener floatAdListener;
    private AdListener floatEventListener;
    /**
     * One float icon ad per placement id, created by the first showFloatIcon call for that id and
     * reloaded on later calls.
     */
    private Map<String, BDAdvanceFloatIconAd> floatIcons;
    private static String TAG = "";

    /**
     * Records the foreground activity both for ad loading and as the overlay's host, then tries to
     * start each load that is not already in flight. The load methods repeat their own guards, so
     * nothing loads until SDK init has succeeded.
     */
    public void setActivity(Activity tactivity) {
        if (null != tactivity) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + tactivity.getClass().getSimpleName());
        }
        mActivity = tactivity;
        containerActivity = tactivity;
        // Passing null just clears the activity, after which both load methods return early.
        if (!interactionLoading) {
            loadInteractionAd();
        }
        if (!rewardLoading) {
            loadRewardAd();
        }
    }

    private AdManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Returns without doing anything for an empty appId or one equal to a fixed decoded value.
     * Init runs again whenever the SDK reports it is not initialized or the local flag is false,
     * so calling again after a failed init retries it.
     */
    public void init2(Application application, String appId) {
        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (!BDManager.getStance().issInit() || !initialized) {
            context = application.getApplicationContext();
            this.appId = appId;
            String uid = UserInfo.getUid();
            // Debug mode is switched off before initSdk starts.
            BDAdvanceConfig.getInstance().setDebug(false);
            initSdk();

            // If no uid is known yet, bindUidTask polls for it every 2000 ms on the main thread.
            // Otherwise the uid is bound at once, appended to a fixed decoded prefix.
            if (TextUtils.isEmpty(uid)) {
                handler.postDelayed(bindUidTask, 2000);
            } else {
                BDManager.getStance().bindUserData(context, appId, StringDecoder.decode(new byte[]{}, "") + uid);
            }
        }
    }

    // Retries binding the user id until it becomes available, up to a fixed number of attempts
    private final Runnable bindUidTask = new Runnable() {
        @Override
        public void run() {
            // Because the counter is incremented before the check, the eighth run returns without
            // looking. Runs one to seven each read UserInfo.getUid(), and a run that still finds
            // no uid posts itself again.
            retryCount++;
            if (retryCount >= RETRY_BIND_UID_MAX) {
                return;
            }
            String uid = UserInfo.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // After a successful bind the task is not reposted, so polling stops.
                BDManager.getStance().bindUserData(context, appId, StringDecoder.decode(new byte[]{}, "") + uid);
            } else {
                handler.postDelayed(bindUidTask, 2000);
            }
        }
    };

    /**
     * Starts the SDK's asynchronous init. On success the flag is set and both loads are tried at
     * once; they still need an activity and placement ids, and later setActivity or readiness
     * calls retry any that returned early. On error the flag stays false.
     */
    private void initSdk() {
        BDManager.getStance().init(context, appId, new BDInitListener() {
            @Override
            public void onSuccess() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                initialized = true;
                loadInteractionAd();
                loadRewardAd();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + errorCode + StringDecoder.decode(new byte[]{}, "") + errorMsg);
                initialized = false;
            }
        });
    }

    /**
     * Starts one interaction ad load only when all of these hold: the SDK is initialized, a usable
     * placement id is set, no load is in flight, there is an activity and a network, and no ad is
     * showing. Any failed guard simply returns, leaving setActivity, isInteractionAdReady or the
     * close callback to try again.
     */
    private void loadInteractionAd() {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(interactionPlacementId) || TextUtils.equals(interactionPlacementId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + interactionPlacementId);
            return;
        }
        if (interactionLoading) {
            return;
        }
        if (mActivity == null) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (!isNetworkAvailable(mActivity)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (interactionShowing) {
            return;
        }

        // Set before the ad is built, so calls from callbacks or readiness checks in the meantime
        // see a load in flight.
        interactionLoading = true;
        // The new ad object replaces the previous one and is tied to the current activity;
        // readiness checks and showInteractionAd always use the most recent one.
        interactionAd = new BDAdvanceInteractionAd(mActivity, interactionPlacementId);
        interactionAd.setBdAdvanceInteractionListener(new BDAdvanceInteractionListener() {
            @Override
            public void onAdClose() {
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }

                // Both flags must be cleared before the reload call below, or its loading and
                // showing guards would return and no next ad would be prepared. The app listener
                // above is notified before this reset.
                interactionLoading = false;
                interactionShowing = false;
                loadInteractionAd();
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                        interactionPlacementId, StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""), interactionPlacementId);
            }

            @Override
            public void onAdSuccess() {
                // With loading cleared, a later readiness check that finds this ad not ready can
                // start a fresh load.
                interactionLoading = false;
                if (interactionListener != null) {
                    interactionListener.onAdSuccess();
                }
            }

            @Override
            public void onAdShow() {
                // Showing blocks new loads until onAdClose clears it.
                interactionShowing = true;

                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                        interactionPlacementId, StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""), interactionPlacementId);
            }

            @Override
            public void onAdFailed(int i, String s) {
                // Only the flag is reset and the failure is not passed to the app listener. There
                // is no automatic retry; the next readiness check or setActivity call starts one.
                interactionLoading = false;
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + i + StringDecoder.decode(new byte[]{}, "") + s);
            }

            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                        interactionPlacementId, StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""), interactionPlacementId);
            }

            @Override
            public void onDeeplinkCallback(boolean b) {

            }
        });

        interactionAd.loadAD();
    }

    /**
     * Requires an active network that reports itself available. Then, on API 21 and up, it looks
     * for any connected network that is not a VPN; on older APIs, for any connected network. A
     * null manager, no match or any exception gives false; for example, on API 21+ with only a VPN
     * connected, the loop skips it and returns false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (mgr == null) {
                return false;
            }
            NetworkInfo activeInfo = mgr.getActiveNetworkInfo();
            if (activeInfo == null) {
                return false;
            }

            if (!activeInfo.isAvailable()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network tnetwork : mgr.getAllNetworks()) {
                    NetworkInfo tNetInfo = mgr.getNetworkInfo(tnetwork);
                    if (tNetInfo != null && tNetInfo.getType() != ConnectivityManager.TYPE_VPN
                            && tNetInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                // On older APIs getAllNetworkInfo can return null, which counts as no network.
                NetworkInfo infos[] = mgr.getAllNetworkInfo();
                if (infos == null) {
                    return false;
                }
                for (NetworkInfo info : infos) {
                    if (info.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same guard order as loadInteractionAd, except that a missing placement id or activity
     * returns without logging.
     */
    private void loadRewardAd() {

        if (!initialized) {
            return;
        }

        if (TextUtils.isEmpty(rewardPlacementId) || TextUtils.equals(rewardPlacementId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }
        if (rewardLoading) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (!isNetworkAvailable(mActivity)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (rewardShowing) {
            return;
        }

        // Set before the ad is built so that repeated readiness checks cannot start a second load.
        rewardLoading = true;
        // Replaces the previous reward ad; isRewardAdReady and showRewardAd always use the newest
        // object.
        rewardAd = new BDAdvanceRewardAd(mActivity, rewardPlacementId);
        rewardAd.setBdAdvanceRewardListener(new BDAdvanceRewardListener() {
            @Override
            public void onPlayCompleted() {
                // Completion clears loading but leaves showing set, so no new load starts until
                // onAdClose.
                rewardLoading = false;

                if (rewardListener != null) {
                    rewardListener.onPlayCompleted();
                }
            }

            @Override
            public void onAdClose() {
                // Flags are cleared before the listener and the reload call; if they were still
                // set, loadRewardAd would return and no next ad would load.
                rewardShowing = false;
                rewardLoading = false;

                if (rewardListener != null) {
                    rewardListener.onAdClose();
                }

                loadRewardAd();
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                        rewardPlacementId, StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""), rewardPlacementId);
            }

            @Override
            public void onReward() {
                if (rewardListener != null) {
                    rewardListener.onReward();
                }
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                        rewardPlacementId, StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""), rewardPlacementId);
            }

            @Override
            public void onAdShow() {
                rewardShowing = true;
                // The load ends once the ad is shown, and showing keeps further loads blocked
                // until close.
                rewardLoading = false;

                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                        rewardPlacementId, StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""), rewardPlacementId);
            }

            @Override
            public void onAdFailed(int i, String s) {
                // Unlike the interaction path, a reward failure is also passed to the app
                // listener, after loading is cleared.
                rewardLoading = false;
                if (rewardListener != null) {
                    rewardListener.onAdFailed(i, s);
                }
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + i + StringDecoder.decode(new byte[]{}, "") + s);
            }

            @Override
            public void onAdClicked() {
                if (rewardListener != null) {
                    rewardListener.onAdClicked();
                }
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                        rewardPlacementId, StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), 0.0, "", "",
                        StringDecoder.decode(new byte[]{}, ""), rewardPlacementId);
            }

            @Override
            public void onDeeplinkCallback(boolean b) {

            }

            @Override
            public void onAdLoad() {
            }
        });
        rewardAd.loadAD();
    }

    /**
     * Ignores empty values and a fixed decoded value, keeping the previous id. It returns this so
     * calls can chain, and setting an id does not start a load by itself.
     */
    public AdManager setInteractionPlacementId(String interactionPlacementId) {
        if (TextUtils.isEmpty(interactionPlacementId) || TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), interactionPlacementId)) {
            return this;
        }
        this.interactionPlacementId = interactionPlacementId;
        return this;
    }

    /**
     * Same filtering and chaining rules as setInteractionPlacementId.
     */
    public AdManager setRewardPlacementId(String rewardPlacementId) {
        if (TextUtils.isEmpty(rewardPlacementId) || TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), rewardPlacementId)) {
            return this;
        }
        this.rewardPlacementId = rewardPlacementId;
        return this;
    }

    /**
     * The field is read when each callback fires, so a replacement also applies to an ad already
     * loading. Internal flags are updated before the listener is called.
     */
    public void setBdAdvanceRewardListener(BDAdvanceRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Read when each callback fires. It receives close, success, show and click, but not failures,
     * and onAdClose reaches it before the flags are reset.
     */
    public void setInteractionListener(BDAdvanceInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * isRewardAdReady runs twice here, once for the log and once for the condition. When the ad is
     * not ready, each call also tries loadRewardAd, and the loading flag set by the first call
     * stops the second from starting another load. If the ad is not ready, nothing is shown and
     * the app gets no callback.
     */
    public void showRewardAd() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + isRewardAdReady() + StringDecoder.decode(new byte[]{}, "") + (rewardAd == null));
        if (isRewardAdReady() && rewardAd != null) {
            rewardAd.showAd();
        }
    }

    /**
     * Shows the interaction ad built with the activity that was current at load time. If the ad is
     * not ready, this only triggers a load, and exceptions from the SDK are caught and printed.
     */
    public void showInteractionAd(final Activity activity) {
        try {
            Log.v(TAG, StringDecoder.decode(new byte[]{64, 11, 93, 66, 127, 89, 71, 6, 64, 70, 66, 94, 71, 10,
                    83, 89, 119, 83, 19, 67, 83, 81, 100, 82, 82, 7, 75, 15}, "")
                    + isInteractionAdReady() + StringDecoder.decode(new byte[]{}, "") + (interactionAd == null));
            if (isInteractionAdReady() && interactionAd != null) {
                interactionAd.showAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Has a side effect: when no ready ad exists, it tries to start a load before returning false.
     */
    public boolean isRewardAdReady() {
        if (rewardAd != null && rewardAd.isAdReady()) {
            return true;
        }
        loadRewardAd();
        return false;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Like isRewardAdReady, a false result also tries to start a load.
     */
    public boolean isInteractionAdReady() {
        if (interactionAd != null && interactionAd.isAdReady()) {
            return true;
        }
        loadInteractionAd();
        return false;
    }

    /**
     * Hides the whole overlay, so every float icon in it disappears; the placement id is only
     * logged. The ad objects stay in floatIcons, and the next showFloatIcon makes the overlay
     * visible again.
     */
    public void hideFloatIcon(String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        try {
            if (!this.initialized){
                return;
            }
            if (this.containerLayout != null) {
                this.containerLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requires a prior setActivity call and a successful SDK init. The overlay attaches to the
     * given activity, while the frames and ads are built with mActivity. Width, height, left and
     * top are layout pixel values.
     */
    public void showFloatIcon(Activity activity, String placementId, int width, int height, int left, int top, boolean self) {
        if (mActivity == null) {
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId + " " + width + " " + height + " " + left + " " + top);
        try {
            if (!this.initialized) {
                return;
            }
            placeFloatContainer(activity, placementId, width, height, left, top, self);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports only whether the shared overlay is visible, so the answer is the same for every
     * placement id.
     */
    public boolean isFloatIconVisible(String placementId) {
        boolean ret = false;
        try {
            if (this.containerLayout != null && this.containerLayout.getVisibility() == View.VISIBLE) {
                ret = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The first call builds the transparent overlay at MATCH_PARENT size (-1). Example: a call
     * with 200, 200, 40, 300 creates a 200x200 frame 40 px from the left and 300 px from the top;
     * a later call with other values moves and resizes that same frame.
     */
    private void placeFloatContainer(Activity activity, String placementId, int width, int height, int left, int top, boolean self) {
        if (this.containerLayout == null) {
            this.containerLayout = new FrameLayout(mActivity);
            this.containerLayout.setBackgroundColor(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            activity.addContentView(this.containerLayout, params);
        }

        if (this.floatIconLayout == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.topMargin = top;
            params.leftMargin = left;
            this.floatIconLayout = new FrameLayout(mActivity);
            this.containerLayout.addView(this.floatIconLayout, params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.floatIconLayout.getLayoutParams();
            params.width = width;
            params.height = height;
            params.topMargin = top;
            params.leftMargin = left;
            this.floatIconLayout.setLayoutParams(params);
        }

        // Makes the overlay visible again after hideFloatIcon.
        if (this.containerLayout.getVisibility() != View.VISIBLE) {
            this.containerLayout.setVisibility(View.VISIBLE);
        }

        // Move the container when the float icon is shown on a different activity
        if (this.containerLayout.getParent() != null) {
            // Activities are compared by hashCode. The overlay must be removed from its old parent
            // first because a view with a parent cannot be added again.
            if (this.containerActivity.hashCode() != activity.hashCode()) {
                ((ViewGroup) this.containerLayout.getParent()).removeView(this.containerLayout);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                activity.addContentView(this.containerLayout, params);
            }
        }
        // Loads into the shared frame, then records the activity so the next call can detect a
        // move.
        loadFloatIcon(activity, placementId, this.floatIconLayout, width, height, left, top, self);
        this.containerActivity = activity;
    }

    /**
     * The self flag chooses where events go. When true, they go to floatEventListener and
     * floatAdListener; when false, they are only sent to Analytics.
     */
    private void loadFloatIcon(final Activity activity, final String placementId, FrameLayout layout, final int width, final int height, final int left, final int top, final boolean self) {
        if (this.floatIcons == null) {
            this.floatIcons = new HashMap<>();
        }

        // A known id is just reloaded. Its listener keeps the activity, size and position captured
        // on the first call, so later onAdEvent calls report those first values.
        if (this.floatIcons.containsKey(placementId)) {
            BDAdvanceFloatIconAd tad = this.floatIcons.get(placementId);
            if (tad != null) {
                tad.loadAd();
            }
        } else {
            // Built with mActivity and the shared floatIconLayout, so every placement renders into
            // the same frame.
            final BDAdvanceFloatIconAd tad = new BDAdvanceFloatIconAd(mActivity, layout, placementId);

            tad.setBdAdvanceFloatIconListener(new FloatIconPlacement(placementId) {
                @Override
                public void onActivityClosed() {
                    // Closes are logged only when self is false; in self mode the app is not told.
                    if (!self) {
                        logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), getPlacementId(),
                                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0,
                                "", "", StringDecoder.decode(new byte[]{}, ""), getPlacementId());
                    }
                }

                @Override
                public void onAdShow() {
                    if (self) {
                        if (floatEventListener != null) {
                            floatEventListener.onAdShow();
                        }

                        if (floatAdListener != null) {
                            floatAdListener.onAdEvent(activity, placementId, true, width, height, left, top);
                        }
                    } else {
                        logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), getPlacementId(),
                                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0,
                                "", "", StringDecoder.decode(new byte[]{}, ""), getPlacementId());
                    }
                }

                @Override
                public void onAdFailed(int i, String s) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + i + StringDecoder.decode(new byte[]{}, "") + s);
                    // Failures reach floatAdListener, with false, only in self mode; otherwise
                    // they are only logged.
                    if (self && floatAdListener != null) {
                        floatAdListener.onAdEvent(activity, placementId, false, width, height, left, top);
                    }
                }

                @Override
                public void onAdClicked() {
                    if (self) {
                        if (floatEventListener != null) {
                            floatEventListener.onAdClicked();
                        }
                    } else {
                        logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), getPlacementId(),
                                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0,
                                "", "", StringDecoder.decode(new byte[]{}, ""), getPlacementId());
                    }
                }

                @Override
                public void onDeeplinkCallback(boolean b) {

                }
            });
            // The ad is stored after loadAd is called; later calls for this id reuse this object.
            tad.loadAd();
            this.floatIcons.put(placementId, tad);
        }
    }

    /**
     * Read when callbacks fire and used only for float icons loaded with self set to true.
     */
    public void setFloatAdListener(AdEventListener listener) {
        this.floatAdListener = listener;
    }

    /**
     * Used only in self mode, for show and click events.
     */
    public void setFloatEventListener(AdListener listener) {
        this.floatEventListener = listener;
    }

    /**
     * Returns the activity last passed to setActivity or placeFloatContainer, which can differ
     * from mActivity.
     */
    public Activity getCurrentActivity() {
        return this.containerActivity;
    }

    static {
        // Runs when the class loads, before any instance exists, so the handler is ready when
        // init2 posts bindUidTask.
        TAG = StringDecoder.decode(new byte[]{}, "");
        handler = new Handler(Looper.getMainLooper());
        retryCount = 0;
    }

    /**
     * Passes its arguments straight to Analytics.logAd. Every call in this class passes a cpm of
     * 0.0, an empty currency and extra, and the placement id both as the id and as the last
     * argument.
     */
    private  void logAd(String pRequest, String pType, String id , String pName, String pNetworkName,
                        double pCpm, String pCurrency, String pExtra, String pMoment,
                       String pPlacement) {
        Analytics.logAd(pRequest, pType, id, pName, pNetworkName, pCpm, pCurrency, pExtra, pMoment, pPlacement);
    }

}
