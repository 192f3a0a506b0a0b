/*
 * Extends AdSession with a changeable placement id and a load flag for subclasses to share.
 * setLoadState records an impression only when a load succeeds and the caller asks for it. Each
 * subclass must supply setCallback to route ad events.
 */
package ads.adapters;

import android.content.Context;

import evdador.AdEventListener;
import evdador.AdSession;

/**
 * 带广告位ID和加载状态的广告会话基类
 */
public abstract class AbstractAdWrapper extends AdSession
{
    /**
     * Starts true, so isLoadSuccess reports success until setLoadState is first called.
     */
    private boolean loaded = true;
    private String placementId;
    /**
     * AbstractAdWrapper构造函数
     */
    public AbstractAdWrapper(Context context, String baseUrl, String placementId) {
        super(context, baseUrl);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The flag is stored either way, so (false, true) clears it without recording, while (true,
     * false) sets it without recording.
     */
    public void setLoadState(boolean resp,boolean record){
        if(resp && record){
            recordImpression();
        }
        this.loaded = resp;
    }

    public boolean isLoadSuccess(){
        return this.loaded;
    }

    public abstract void setCallback(AdEventListener adEventListener);
}
