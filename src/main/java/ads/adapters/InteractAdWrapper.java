/*
 * Adapts the InteractAdManager singleton, which drives Maticoo interact ads, to AdSession through
 * AbstractAdWrapper. The third constructor argument, named appKey, becomes the base class's
 * placement id and is passed to every manager call. The registered AdListener receives onAdShow
 * and onAdClicked, which the manager fires from its entrance-showed and entrance-click events.
 * setCallback installs an AdEventListener that the manager calls on load failure and on entrance
 * shown.
 */
package ads.adapters;

import android.app.Activity;
import android.content.Context;

import ads.maticoo.InteractAdManager;
import evdador.AdEventListener;
import evdador.AdListener;
import ng.StringDecoder;

/**
 * MATICOO ad session implementation
 * MATICOO广告会话实现
 */
public class InteractAdWrapper extends AbstractAdWrapper {

    /**
     * Constructor for InteractAdWrapper
     * InteractAdWrapper构造函数
     */
    public InteractAdWrapper(Context context, String baseUrl, String appKey) {
        super(context, baseUrl, appKey);
        // The listener is set on the shared manager, where setListener replaces any listener
        // installed by an earlier wrapper.
        registerAdListener();
    }

    /**
     * Register ad event listener
     * 注册广告事件监听器
     */
    private void registerAdListener() {
        InteractAdManager.getInstance().setListener(new AdListener() {
            @Override
            public void onAdShow() {
                logAd(
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    getPlacementId(),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    0.0,
                    StringDecoder.decode(new byte[]{}, ""),
                    getId(),
                    StringDecoder.decode(new byte[]{}, ""),
                    getPlacementId()
                );
            }

            @Override
            public void onAdClicked() {
                logAd(
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    getPlacementId(),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    0.0,
                    StringDecoder.decode(new byte[]{}, ""),
                    getId(),
                    StringDecoder.decode(new byte[]{}, ""),
                    getPlacementId()
                );
            }
        });
    }

    /**
     * Whether the SDK is initialized
     * SDK是否已初始化
     */
    @Override
    public boolean isReady() {
        // True only after MaticooAds init has reported success. It is false before init, and false
        // again after an init error.
        return InteractAdManager.getInstance().isInitialized();
    }

    /**
     * Show the ad at the given position
     * 在指定位置显示广告
     */
    @Override
    public void reportImpression(Activity activity,int maxWidth, int maxHeight, int playTime, int position) {
        super.reportImpression(activity,maxWidth, maxHeight, playTime, position);
        // showAd does nothing unless setActivity has supplied a non-null activity, the SDK is
        // initialized and no load is pending. playTime and position arrive in the manager as
        // leftMargin and topMargin.
        InteractAdManager.getInstance().showAd(activity,getPlacementId(),maxWidth, maxHeight, playTime, position);
    }

    /**
     * Hide the ad
     * 隐藏广告
     */
    @Override
    public void reportRequest() {
        super.reportRequest();
        // hideAd ignores the placement id and hides the one shared container, and only when the
        // SDK is initialized.
        InteractAdManager.getInstance().hideAd(getPlacementId());
    }

    /**
     * Check if ad is currently visible
     * 检查广告当前是否可见
     */
    @Override
    public boolean isLoaded() {
        // 通过检查广告容器是否可见来判断
        return InteractAdManager.getInstance().isShowing(getPlacementId());
    }

    /**
     * Get current activity
     * 获取当前活动
     */
    @Override
    public Activity getCurrentActivity() {
        // Returns the activity that the manager last showed an ad on, which is null until showAd
        // has reached showBanner.
        return InteractAdManager.getInstance().getCurrentActivity();
    }


    @Override
    public void setCallback(AdEventListener adEventListener) {
        // Stored in a single slot on the shared manager, replacing any earlier callback.
        InteractAdManager.getInstance().setCallback(adEventListener);
    }
}
