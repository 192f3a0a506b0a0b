/*
 * Adapts the InteractiveAdManager singleton to AdSession for one placement, keeping its own
 * placement id rather than using AbstractAdWrapper. The constructor first registers a listener
 * that logs show and click events through logAd, then initializes the manager with the placement
 * id. reportImpression records an impression and shows the ad, and reportRequest hides it. Loaded
 * state, readiness and the current activity are all read from the manager without passing a
 * placement id.
 */
package ads.adapters;

import android.app.Activity;
import android.content.Context;

import ads.interactive2.InteractiveAdManager;
import evdador.AdListener;
import evdador.AdSession;
import ng.StringDecoder;

/**
 * Interactive ad session implementation
 * 交互式广告会话实现
 */
public class InteractiveAdWrapper extends AdSession
{
    /**
     * Set once in the constructor and used both for the manager's init and show calls and in
     * logged events.
     */
    private String placementId;

    /**
     * Constructor for InteractiveAdWrapper
     * InteractiveAdWrapper构造函数
     */
    public InteractiveAdWrapper(Context context, String baseUrl, String placementId) {
        super(context, baseUrl);
        this.placementId = placementId;
        registerAdListener();
        // Runs after registerAdListener, so the listener is already in place when the manager
        // starts for this placement.
        InteractiveAdManager.getInstance().init(placementId);
    }

    /**
     * Register ad event listener
     * 注册广告事件监听器
     */
    private void registerAdListener() {
        InteractiveAdManager.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdShow() {
                // Logged with this session's getId() and the placement id in two positions, with
                // the amount fixed at 0.0.
                logAd(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        placementId,
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        0.0,
                        StringDecoder.decode(new byte[]{}, ""),
                        getId(),
                        StringDecoder.decode(new byte[]{}, ""),
                        placementId
                );
            }

            @Override
            public void onAdClicked() {
                logAd(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        placementId,
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        0.0,
                        StringDecoder.decode(new byte[]{}, ""),
                        getId(),
                        StringDecoder.decode(new byte[]{}, ""),
                        placementId
                );
            }
        });
    }
    
    /**
     * Check if ad is currently visible
     * 检查广告当前是否可见
     */
    @Override
    public boolean isLoaded() {
        // isPlacementLoaded takes no id, so the answer reflects the manager's state as a whole
        // rather than this wrapper's placement.
        return InteractiveAdManager.getInstance().isPlacementLoaded();
    }
    
    /**
     * Whether the ad manager is ready
     * 广告管理器是否就绪
     */
    @Override
    public boolean isReady() {
        // Delegates readiness to the manager, with no per-placement check.
        return InteractiveAdManager.getInstance().isReady();
    }
    
    /**
     * Get current activity
     * 获取当前活动
     */
    @Override
    public Activity getCurrentActivity() {
        return InteractiveAdManager.getInstance().getCurrentActivity();
    }
    
    /**
     * Show the ad at the given position
     * 在指定位置显示广告
     */
    @Override
    public void reportImpression(Activity activity,int maxWidth, int maxHeight, int playTime, int position) {
        super.reportImpression(activity,maxWidth, maxHeight, playTime, position);
        // An impression is recorded on every show call, before the manager displays the ad.
        recordImpression();
        InteractiveAdManager.getInstance().show(activity,placementId,maxWidth, maxHeight, playTime, position);
    }
    
    /**
     * Hide the ad
     * 隐藏广告
     */
    @Override
    public void reportRequest() {
        super.reportRequest();
        // hide takes no placement id, so it hides whatever the manager is currently showing.
        InteractiveAdManager.getInstance().hide();
    }



}
