/*
 * Adapts the AdManager singleton's interactive ad to AdSession, using the placement id held by
 * AbstractAdWrapper. The constructor registers a listener that turns AdManager show and click
 * events into logAd calls carrying this session's id and the placement id. The overridden methods
 * forward readiness, visibility, show and hide to AdManager, each running the AdSession base step
 * first where one exists. Every wrapper installs its listener and callback on the one shared
 * AdManager instance.
 */
package ads.adapters;

import android.app.Activity;
import android.content.Context;

import app.ads.bridge.AdManager;
import evdador.AdEventListener;
import evdador.AdListener;
import ng.StringDecoder;

/**
 * Interactive ad session backed by AdManager
 * 由AdManager提供的互动广告会话实现
 */
public class BridgeAdWrapper extends AbstractAdWrapper
{
    /**
     * Constructor for BridgeAdWrapper
     * BridgeAdWrapper构造函数
     */
    public BridgeAdWrapper(Context context, String baseUrl, String appKey) {
        super(context, baseUrl, appKey);
        // Registration happens in the constructor, so show and click logging is active from
        // creation without any further call by the owner.
        registerAdListener();
    }

    /**
     * Register ad event listener
     * 注册广告事件监听器
     */
    private void registerAdListener() {
        AdManager.getInstance().setAdEventListener(new AdListener() {
            @Override
            public void onAdShow() {
                // The placement id is read through getPlacementId when the event fires, so a later
                // setPlacementId changes what is logged. The amount is passed as a fixed 0.0.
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
        // Readiness here means only that the SDK is initialized, not that an ad for this placement
        // has loaded.
        return AdManager.getInstance().isInitialized();
    }
    
    /**
     * Get current activity
     * 获取当前活动
     */
    @Override
    public Activity getCurrentActivity() {
        return AdManager.getInstance().getCurrentActivity();
    }
    
    /**
     * Check if ad is currently visible
     * 检查广告当前是否可见
     */
    @Override
    public boolean isLoaded() {
        // Loaded state is taken to be whether the interactive ad for this placement is currently
        // visible.
        return AdManager.getInstance().isInteractiveVisible(getPlacementId());
    }
    
    /**
     * Show the ad at the given position
     * 在指定位置显示广告
     */
    @Override
    public void reportImpression(Activity activity,int maxWidth, int maxHeight, int playTime, int position) {
        super.reportImpression(activity,maxWidth, maxHeight, playTime, position);
        // The AdSession bookkeeping in super runs before the ad is shown. The two trailing flags
        // are passed as false and true.
        AdManager.getInstance().showInteractiveAd(activity,getPlacementId(),maxWidth, maxHeight, playTime, position,false,true);
    }
    
    /**
     * Hide the ad
     * 隐藏广告
     */
    @Override
    public void reportRequest() {
        super.reportRequest();
        // Hiding is reached through reportRequest, after the base class has done its own request
        // step.
        AdManager.getInstance().hideInteractive(getPlacementId());
    }
    

    @Override
    public void setCallback(AdEventListener adEventListener) {
        // The listener goes to AdManager rather than being kept on this session, so it is shared
        // with every other user of that singleton.
        AdManager.getInstance().setInteractiveListener(adEventListener);
    }
}
