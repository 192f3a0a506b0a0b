/*
 * Wraps the AppLuck SDK behind one shared, lazily created instance that manages a single
 * interactive ad entrance. init registers the listener and starts the SDK. The listener's
 * onInitSuccess sets sdkReady, and show checks that flag before it saves the activity and position
 * and asks the SDK to load a placement. When a load succeeds, the listener shows the entrance on
 * the saved activity at the saved coordinates, and display and interaction events go to the
 * AdListener if one is set. hide removes the entrance and clears placementLoaded.
 */
package ads.interactive2;

import android.app.Activity;
import android.util.Log;

import com.appluck.sdk.AppLuckSDK;

import evdador.AdListener;

import strings.StringDecoder;

/**
 * 互动广告管理类
 */
public class InteractiveAdManager {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static InteractiveAdManager instance;
    /**
     * Set only by a show call that passes all its checks, and read by the load callback and by
     * hide, so hide does nothing before that.
     */
    private        Activity             activity;
    private        String               appKey          = "";
    /**
     * Position from the last accepted show call, kept until the load callback passes it to the
     * SDK.
     */
    private        float                left, top;
    /**
     * Set when a placement loads successfully and cleared only by hide.
     */
    private        boolean              placementLoaded = false;
    private        boolean              sdkReady        = false;
    private        AdListener           adListener;
    /**
     * Registered with the SDK in init; its callbacks update the shared flags and forward display
     * and interaction events to adListener when it is not null.
     */
    AppLuckSDK.AppLuckSDKListener sdkListener = new AppLuckSDK.AppLuckSDKListener() {
        @Override
        public void onInitSuccess() {
            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            sdkReady = true;
        }

        @Override
        public void onInitFailed(Error msg) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + msg.getMessage());
            sdkReady = false;
        }

        @Override
        public void onPlacementLoadSuccess(String placementId) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), placementId + StringDecoder.decode(new byte[]{}, ""));
            placementLoaded = true;
            // Uses the activity and coordinates saved by the show call that asked for this load,
            // passing top before left.
            AppLuckSDK.showInteractiveEntrance(activity, placementId, top, left, 1);
        }

        @Override
        public void onInteractiveAdsDisplayed(String placementId) {
            if (adListener != null) {
                adListener.onAdShow();
            }
        }

        @Override
        public void onUserInteraction(String placementId, String userId) {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        // Hiding is not reported to adListener and leaves placementLoaded unchanged.
        @Override
        public void onInteractiveAdsHidden(String placementId, int duration) {
        }
    };

    private InteractiveAdManager() {
    }

    /**
     * 获取当前互动广告管理实例
     *
     * @return 互动广告管理类实例
     */
    public static InteractiveAdManager getInstance() {
        // Created on the first call; every later call returns the same instance.
        if (instance == null) {
            instance = new InteractiveAdManager();
        }
        return instance;
    }

    /**
     * 初始化互动广告管理类
     *
     * @param appKey appkey
     */
    public void init(String appKey) {
        this.appKey = appKey;
        // The listener is set before init is called, so the init result callbacks are delivered to
        // it.
        AppLuckSDK.setListener(sdkListener);
        AppLuckSDK.init(appKey);
    }

    /**
     * 广告是否加载完成
     * @return true/false
     */
    public boolean isPlacementLoaded() {
        return placementLoaded;
    }

    /**
     * 获取上下文
     * @return Activity
     */
    public Activity getCurrentActivity() {
        return activity;
    }

    /**
     * 广告是否初始化完成
     * @return true/flase
     */
    public boolean isReady() {
        // The SDK's own state and the callback flag must both be true, so a failed or unfinished
        // init gives false.
        return AppLuckSDK.isSDKInit() && sdkReady;
    }

    /**
     * 展示互动广告
     *
     * @param activity 当前 Activity
     * @param adCode   广告位 ID
     * @param width    宽
     * @param height   高
     * @param left     左边界坐标
     * @param top      上边界坐标
     */
    public void show(Activity activity, final String adCode, final int width, final int height, int left, int top) {
        // Calls made before onInitSuccess are dropped after a log line and are not queued, and
        // nothing is stored.
        if (!sdkReady) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (!AppLuckSDK.isSDKInit()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.left = left;
        this.top = top;
        // The load finishes later; the entrance appears from onPlacementLoadSuccess, which uses
        // the fields set just above.
        AppLuckSDK.loadPlacement(adCode, StringDecoder.decode(new byte[]{}, ""), width, height);
    }

    /**
     * 设置广告监听
     * @param adListener 广告监听
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 隐藏互动广告
     */
    public void hide() {
        if (activity == null) {
            return;
        }
        AppLuckSDK.hideInteractiveEntrance(activity, appKey);
        placementLoaded = false;
    }
}
