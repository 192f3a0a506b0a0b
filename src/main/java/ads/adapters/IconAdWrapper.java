/*
 * Adapts SpinAdManager's icon ad for one placement to AdSession. It extends AdSession directly and
 * keeps its own placement id, so unlike the AbstractAdWrapper subclasses it has no setCallback or
 * load flag. The constructor registers a listener that logs show and click events through logAd.
 * Readiness and visibility are asked of SpinAdManager per placement. reportImpression records an
 * impression itself before showing, reportRequest removes the icon, and release asks SpinAdManager
 * to load it again.
 */
package ads.adapters;

import android.app.Activity;
import android.content.Context;

import ads.SpinAdManager;
import evdador.AdListener;
import evdador.AdSession;
import ng.StringDecoder;

/**
 * ICON ad session implementation
 * ICON广告会话实现
 */
public class IconAdWrapper extends AdSession
{
    /**
     * Fixed at construction, with no setter, unlike the placement id in AbstractAdWrapper.
     */
    private String placementId;
    /**
     * Constructor for IconAdWrapper
     * IconAdWrapper构造函数
     */
    public IconAdWrapper(Context context, String baseUrl, String placementId) {
        super(context, baseUrl);
        this.placementId = placementId;
        // Called after placementId is assigned, because the anonymous listener reads the field
        // whenever an event fires.
        registerAdListener();
    }

    private void registerAdListener() {
        SpinAdManager.getInstance().setAdListener(new AdListener() {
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
     * Whether the icon ad is ready
     * ICON广告是否就绪
     */
    @Override
    public boolean isReady() {
        // Unlike BridgeAdWrapper and InteractAdWrapper, readiness is checked for this specific
        // placement.
        return SpinAdManager.getInstance().isIconReady(placementId);
    }
    
    /**
     * Show the icon at the given position
     * 在指定位置显示ICON
     */
    @Override
    public void reportImpression(Activity activity,int maxWidth, int maxHeight, int playTime, int position) {
        super.reportImpression(activity,maxWidth, maxHeight, playTime, position);
        // An impression is recorded on every call, before the icon is drawn, so calling this twice
        // records twice.
        recordImpression();
        SpinAdManager.getInstance().showIcon(activity,placementId,maxWidth, maxHeight, playTime, position,true);
    }
    
    /**
     * Check if ad is currently visible
     * 检查广告当前是否可见
     */
    @Override
    public boolean isLoaded() {
        return SpinAdManager.getInstance().isIconVisible(placementId);
    }
    
    /**
     * Get current activity
     * 获取当前活动
     */
    @Override
    public Activity getCurrentActivity() {
        return SpinAdManager.getInstance().getCurrentActivity();
    }
    
    /**
     * Remove the icon
     * 移除ICON
     */
    @Override
    public void reportRequest() {
        super.reportRequest();
        // The base request step runs before the icon is removed from screen.
        SpinAdManager.getInstance().removeIcon(placementId);
    }


    public void release() {
        // Requests a fresh load of this placement's icon through SpinAdManager; removing the icon
        // is done in reportRequest, not here.
        SpinAdManager.getInstance().loadIcon(placementId);
    }

}
