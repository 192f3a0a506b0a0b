/*
 * Lazily created singleton that initializes the Maticoo SDK and shows interact ads. Ads are placed
 * in a transparent full-screen FrameLayout added to an activity's content view, holding one
 * positioned child FrameLayout. Expected order is init, then setActivity with a non-null activity,
 * then showAd. showAd sizes and places the child, moves the container if the activity changed, and
 * loads an InteractAd cached per placement. Ad events go to one AdEventListener and one AdListener
 * slot. hideAd only sets the container GONE, and isShowing reads that visibility.
 */
package ads.maticoo;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.maticoo.sdk.InitConfiguration;
import com.maticoo.sdk.ad.interact.InteractAd;
import com.maticoo.sdk.ad.interact.InteractAdListener;
import com.maticoo.sdk.core.InitCallback;
import com.maticoo.sdk.core.MaticooAds;

import java.util.HashMap;
import java.util.Map;

import evdador.AdEventListener;
import evdador.AdListener;
import ng.StringDecoder;

/**
 * MATICOO广告管理器（单例模式）
 * 负责广告的初始化、加载、展示和隐藏
 */
public class InteractAdManager
{
    // 单例实例
    private static InteractAdManager instance;
    /**
     * Holds one InteractAd per placement id, created on first load. Later loads reuse both the ad
     * and its listener, so the activity, size and margins that listener captured stay those of the
     * placement's first call.
     */
    private Map<String, InteractAd> adCache;
    private static  String TAG = "";
    /**
     * Written only by the SDK init callbacks. showAd and hideAd return early while it is false.
     */
    private boolean initialized = false;
    /**
     * Full-screen layer attached to an activity's content view and shared by every placement. Its
     * visibility is what isShowing reports.
     */
    private FrameLayout bannerContainer = null;
    /**
     * True from loadAd until the ready or failed callback. While it is set, showAd returns without
     * resizing or loading.
     */
    private boolean loading = false;
    /**
     * Single child positioned by size and margins, into which each ready ad view is placed.
     */
    private FrameLayout bannerView = null;
    /**
     * Supplied by setActivity and used as the Context for the views and each new InteractAd. When
     * it is null, showAd returns at once.
     */
    private Activity mActivity;
    /**
     * Activity the container was last shown on. showBanner compares it with the new activity to
     * detect a switch, and getCurrentActivity returns it.
     */
    private Activity lastActivity;
    private AdEventListener callback;
    private AdListener listener;
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * 获取InteractAdManager的单例实例
     * 
     * @return InteractAdManager单例实例
     */
    public static InteractAdManager getInstance() {
        // Creates the instance on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new InteractAdManager();
        }
        return instance;
    }
    
    /**
     * 私有构造函数，防止外部实例化
     */
    private InteractAdManager() {

    }
    
    /**
     * 初始化广告SDK
     * 
     * @param application Application实例
     * @param appKey 应用的AppKey
     */
    public void init(Application application, String appKey) {
        // 检查appKey是否有效
        if (TextUtils.isEmpty(appKey) || TextUtils.equals(appKey, StringDecoder.decode(new byte[]{}, ""))) {
            // Returns without starting the SDK when appKey is empty or equals the reserved value,
            // leaving initialized unchanged.
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // 初始化SDK
        InitConfiguration initConfiguration = new InitConfiguration.Builder()
                .appKey(appKey)
                .logEnable(true)
                .build();
        
        MaticooAds.init(initConfiguration, new InitCallback() {
            @Override
            public void onSuccess() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // initialized becomes true only here, so showAd calls that run before success
                // return without showing.
                initialized = true;
            }

            @Override
            public void onError(com.maticoo.sdk.utils.error.InternalError internalError) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + internalError.getErrorCode() + StringDecoder.decode(new byte[]{}, "") + internalError.getErrorMessage());
                // An init error clears the flag, which also makes showAd and hideAd no-ops.
                initialized = false;
            }
        });
    }

    /**
     * 设置当前Activity
     * 
     * @param activity 要设置的Activity
     */
    public void setActivity(Activity activity) {
        // A null activity is accepted and clears mActivity, which disables showAd until a non-null
        // one is set.
        if (activity != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + activity.getClass().getSimpleName());
        }
        this.mActivity = activity;
    }
    
    /**
     * 在指定位置显示广告
     * 
     * @param activity Activity实例
     * @param placementId 广告位ID
     * @param maxWidth 广告宽度
     * @param maxHeight 广告高度
     * @param leftMargin 左边距
     * @param topMargin 上边距
     */
    public void showAd(Activity activity, String placementId, int maxWidth, int maxHeight, int leftMargin, int topMargin) {
        // The check is on mActivity rather than the argument, because the views are created from
        // mActivity while being attached to the activity passed in.
        if (mActivity == null) {
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId + " " + maxWidth + " " + maxHeight + " " + leftMargin + " " + topMargin);
        try {
            if (!initialized) {
                return;
            }
            if (loading) {
                return;
            }
            showBanner(activity, placementId, maxWidth, maxHeight, leftMargin, topMargin);
        }
        catch (Exception e){
            // Failures in view handling are printed and swallowed, so the caller is not told
            // whether the ad appeared.
            e.printStackTrace();
        }
    }

    /**
     * 加载互动广告并放入广告容器
     * 
     * @param activity Activity实例
     * @param placementId 广告位ID
     * @param adView 广告容器
     * @param adWidth 广告宽度
     * @param adHeight 广告高度
     * @param leftMargin 左边距
     * @param topMargin 上边距
     */
    private void loadInteractAd(Activity activity, String placementId, FrameLayout adView, int adWidth, int adHeight, int leftMargin, int topMargin) {
        InteractAd interactAd;
        if (adCache == null) {
            adCache = new HashMap<>();
        }
        // For a cached placement only loadAd is called again; the listener attached at first
        // creation handles the result.
        if (adCache.containsKey(placementId)) {
            interactAd = adCache.get(placementId);
            if (interactAd != null) {
                loading = true;
                interactAd.loadAd();
            }
        }
        else {
            interactAd = new InteractAd(mActivity, placementId);
            interactAd.setAdListener(new InteractAdListener() {
                @Override
                public void onInteractAdReady(String s, View view) {
                    // loading is cleared before touching views, so the next showAd can proceed
                    // even if attaching the view throws.
                    loading = false;
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    try {
                        // The ad view is detached from any earlier parent first, because Android
                        // throws IllegalStateException when a view that already has a parent is
                        // added.
                        if(view.getParent() != null) {
                            ((ViewGroup)view.getParent()).removeView(view);
                        }
                        // Old views are cleared so the container holds only the newest ad; -1 is
                        // MATCH_PARENT, so the ad fills bannerView.
                        adView.removeAllViews();
                        adView.addView(view, new FrameLayout.LayoutParams(-1, -1));
                    }
                    catch (Exception e) {
                        Log.e(StringDecoder.decode(new byte[]{}, ""), e.getLocalizedMessage());
                    }
                }

                @Override
                public void onInteractAdFailed(String s, com.maticoo.sdk.ad.utils.error.Error error) {
                    loading = false;
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                    if (callback != null) {
                        // A failure is reported with false and the geometry of the call that
                        // created this ad, using the captured placementId rather than the SDK's
                        // id.
                        callback.onAdEvent(activity, placementId, false, adWidth, adHeight, leftMargin, topMargin);
                    }
                }

                @Override
                public void onInteractAdEntranceShowed(String s) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    if (callback != null) {
                        // A shown entrance is reported with true and the id the SDK passed in,
                        // then forwarded to the AdListener as a show.
                        callback.onAdEvent(activity, s, true, adWidth, adHeight, leftMargin, topMargin);
                    }
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onInteractAdEntranceShowFailed(String s, com.maticoo.sdk.ad.utils.error.Error error) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                }

                @Override
                public void onInteractAdEntranceClick(String s) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onInteractAdFullScreenOpened(String s) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onInteractAdFullScreenOpenFailed(String s, com.maticoo.sdk.ad.utils.error.Error error) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onInteractAdFullScreenClose(String s) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            });
            // loading is set before loadAd starts the request, and the ad is cached afterwards so
            // later calls reuse it.
            loading = true;
            interactAd.loadAd();
            adCache.put(placementId, interactAd);
        }
    }

    /**
     * 创建或更新广告容器并加载广告
     * 
     * @param activity Activity实例
     * @param placementId 广告位ID
     * @param adWidth 广告宽度
     * @param adHeight 广告高度
     * @param leftMargin 左边距
     * @param topMargin 上边距
     */
    private void showBanner(Activity activity, String placementId, int adWidth, int adHeight, int leftMargin, int topMargin) {
        FrameLayout.LayoutParams lp;
        if (bannerContainer == null) {
            // Created once with mActivity as its Context and attached to the activity argument,
            // filling the content area.
            bannerContainer = new FrameLayout(mActivity);
            bannerContainer.setBackgroundColor(Color.TRANSPARENT);
            lp = new FrameLayout.LayoutParams(-1, -1);
            activity.addContentView(bannerContainer, lp);
            lastActivity = activity;
        }
        if (bannerView == null) {
            // Example: adWidth 300, adHeight 250, leftMargin 20 and topMargin 100 give a 300x250
            // child placed 20 from the left and 100 from the top of the full-screen container.
            lp = new FrameLayout.LayoutParams(adWidth, adHeight);
            lp.topMargin = topMargin;
            lp.leftMargin = leftMargin;
            bannerView = new FrameLayout(mActivity);
            bannerContainer.addView(bannerView, lp);
        }
        else {
            // Later calls reuse the same child and update its size and margins in place, and
            // setLayoutParams triggers a new layout.
            lp = (FrameLayout.LayoutParams)bannerView.getLayoutParams();
            lp.width = adWidth;
            lp.height = adHeight;
            lp.topMargin = topMargin;
            lp.leftMargin = leftMargin;
            bannerView.setLayoutParams(lp);
        }
        // 0 is View.VISIBLE, so this re-shows a container that hideAd set to GONE.
        if (bannerContainer.getVisibility() != 0) {
            bannerContainer.setVisibility(0);
        }

        // Activity切换后，把容器移到新的Activity上
        if (bannerContainer.getParent() != null && lastActivity.hashCode() != activity.hashCode()) {
            ((ViewGroup)bannerContainer.getParent()).removeView(bannerContainer);
            // Reached when the activity differs from lastActivity by hashCode. The container is
            // detached from its old parent and re-added to the new activity's content view,
            // keeping bannerView and its ad.
            lp = new FrameLayout.LayoutParams(-1, -1);
            activity.addContentView(bannerContainer, lp);
        }
        // A load is started on every show call that gets this far, so showing again also reloads
        // the ad.
        loadInteractAd(activity, placementId, bannerView, adWidth, adHeight, leftMargin, topMargin);
        // Updated after the move, so the next call compares against this activity.
        lastActivity = activity;
    }

    /**
     * 检查广告是否正在显示
     * 
     * @param placementId 广告位ID
     * @return 广告是否正在显示
     */
    public boolean isShowing(String placementId){
        try{
            // The placement id is not used, so every placement reports the same container state,
            // even when no ad has been placed in it.
            return this.bannerContainer != null && this.bannerContainer.getVisibility() == View.VISIBLE;
        }
        catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 隐藏广告
     * 
     * @param placementId 广告位ID
     */
    public void hideAd(String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try{
            // When the SDK is not initialized, the container keeps its current visibility.
            if (!initialized) {
                return;
            }
            if(bannerContainer != null)
                bannerContainer.setVisibility(View.GONE);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 获取当前Activity
     * 
     * @return 当前Activity
     */
    public Activity getCurrentActivity() {
        // Returns lastActivity rather than mActivity, so it reflects where the container was last
        // shown.
        return this.lastActivity;
    }
    
    /**
     * 设置广告事件回调
     * 
     * @param callback 广告事件回调
     */
    public void setCallback(AdEventListener callback){
        this.callback = callback;
    }
    
    /**
     * 检查SDK是否已初始化
     * 
     * @return SDK是否已初始化
     */
    public boolean isInitialized() {
        return initialized;
    }
    
    /**
     * 设置广告监听器
     * 
     * @param listener 广告监听器
     */
    public void setListener(AdListener listener){
        this.listener = listener;
    }
}
