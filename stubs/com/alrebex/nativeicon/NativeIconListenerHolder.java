// Stand-in for the RX ad SDK's native icon event relay (ad-network code, not rebuilt): it hands a native icon ad's click and show outcomes to the host's listener.
package com.alrebex.nativeicon;

import com.alrebex.RXError;
import com.alrebex.cache.database.entity.OfferNativeIcon;
import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.nativeicon.RXNativeIconEventListener;

public final class NativeIconListenerHolder {

    private OfferNativeIcon offer;
    private RXNativeIconEventListener eventListener;
    private boolean clickReported;

    public NativeIconListenerHolder(String requestId, OfferNativeIcon offer) {
        this.offer = offer;
    }

    public void bindInfo(OfferNativeIcon offer) {
        this.offer = offer;
    }

    public void reset() {
        clickReported = false;
    }

    public void setEventListener(RXNativeIconEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void onRefresh(RXAdInfo adInfo, String iconUrl) {
        if (eventListener != null) eventListener.onRefresh(adInfo, iconUrl);
    }

    public void onAdShowSuccess(RXAdInfo adInfo) {
        if (eventListener != null) eventListener.onAdShow(adInfo);
    }

    public void onAdShowFailure(RXAdInfo adInfo, RXError error) {
        if (eventListener != null) eventListener.onAdShowFail(adInfo, error);
    }

    public void onClosed(RXAdInfo adInfo) {
        if (eventListener != null) eventListener.onAdClose(adInfo);
    }

    public void onRewarded(RXAdInfo adInfo) {
        if (eventListener != null) eventListener.onRewarded(adInfo);
    }

    public void onJump2TargetSuccess(ClickInfo clickInfo, ClickInfo.ClickResult clickResult) {
        reportClick();
    }

    public void onJump2TargetFailure(ClickInfo clickInfo, ClickInfo.ClickResult clickResult) {
    }

    public void onClickJumpSuccess(ClickInfo clickInfo, ClickInfo.ClickResult clickResult) {
        reportClick();
    }

    public void onClickJumpFailure(ClickInfo clickInfo, ClickInfo.ClickResult clickResult) {
    }

    private void reportClick() {
        if (!clickReported && eventListener != null) {
            clickReported = true;
            eventListener.onAdClick(new RXAdInfo(offer.getUnitId()));
        }
    }
}
