/*
 * Connects an interaction ad's callbacks to the host BDAdvanceInteractionAd, following the same
 * pattern as the banner adapter. Each load, click, close or error callback reports an
 * AdReportEvent for adInfo through the host's report utils and then notifies the host.
 * loadInteractionAd reports the request before calling loadAd. onLoadSuccess gives the host a
 * SanInteractionListener over this adapter, which later drives show and destroy.
 */
package com.dorvanor.sdk.san;

import android.app.Activity;

import com.dorvanor.base.interaction.InteractionAdParam;
import com.dorvanor.sdk.BDAdvanceInteractionAd;
import com.dorvanor.sdk.adapter.InteractionAdBase;
import com.dorvanor.sdk.log.SdkLogger;
import com.dorvanor.sdk.report.AdInfo;
import com.dorvanor.sdk.report.AdReportEvent;
import com.dorvanor.sdk.wrapper.AdCallbackWrapper;
import com.wgs.sdk.advance.BxmExtData;

public class SanInteractionAdapter extends InteractionAdBase {

    public final AdInfo adInfo;

    /**
     * interactionAd is an inherited field that every callback reads, so it must be assigned before
     * any callback runs.
     */
    public SanInteractionAdapter(Activity activity, BDAdvanceInteractionAd interactionAd, AdInfo adInfo) {
        super(activity);
        this.interactionAd = interactionAd;
        this.adInfo = adInfo;
    }

    @Override
    public void onError(int code, String msg) {
        SdkLogger.debug("[san] code = " + code + "\r\nmessage = " + msg);

        AdReportEvent event;
        // 0 and 10001 have their own report codes; any other error code is passed along
        switch (code) {
            case 0:
                event = new AdReportEvent(4, 10, adInfo.getAdId(),
                        1107);
                break;
            case 10001:
                event = new AdReportEvent(4, 10,
                        adInfo.getAdId(), 1108);
                break;
            default:
                // For example, code 20001 gives event 1102 with 20001 attached, while code 0 gives
                // 1107 with no raw code.
                event = new AdReportEvent(4, 10,
                        adInfo.getAdId(), 1102, code);
                break;
        }

        // Failures get no bidding flag, and the failure is reported before notifyAdFailed runs.
        event.setAdInfo(adInfo);
        interactionAd.getReportUtils().addEvent(event).report(context);
        interactionAd.notifyAdFailed(adInfo);

    }

    @Override
    public InteractionAdParam buildParam() {
        InteractionAdParam param = new InteractionAdParam();
        // Only the app id and ad position go into the request; the chained call relies on setAppId
        // returning the param.
        param.setAppId(adInfo.getAppId()).setAdPosition(adInfo.getAdPosition());

        return param;
    }

    @Override
    public void release() {

    }

    @Override
    public void onAdClicked() {
        AdReportEvent event = new AdReportEvent(6, 10, adInfo.getAdId(),
                1104);
        event.setBidding(interactionAd.isBidding()).setAdInfo(adInfo);
        interactionAd.getReportUtils().addEvent(event).report(context);
        interactionAd.notifyAdClicked();
    }

    @Override
    public void onAdExposed() {
        // Exposure is forwarded without a report event.
        interactionAd.notifyAdExposed();
    }

    @Override
    public void onLoadSuccess() {
        SdkLogger.debug("[san] onLoadSuccess");
        // Average CPM is written onto adInfo only when extension data is present. It is written
        // before the report, so the loaded event and the host both carry it.
        BxmExtData bxm = this.getBxmExtData();
        if (bxm != null) {
            adInfo.setAvgCpm(bxm.getAvgCpm());
        }

        AdReportEvent event = new AdReportEvent(4, 10, adInfo.getAdId(),
                1101);
        event.setBidding(interactionAd.isBidding()).setAdInfo(adInfo);
        interactionAd.getReportUtils().addEvent(event).report(context);

        SanInteractionListener listener = new SanInteractionListener(this);
        interactionAd.notifyAdLoaded(adInfo, new AdCallbackWrapper(listener));
    }

    @Override
    public void onAdClosed() {
        AdReportEvent event = new AdReportEvent(5, 10, adInfo.getAdId(),
                1103);
        event.setBidding(interactionAd.isBidding()).setAdInfo(adInfo);
        interactionAd.getReportUtils().addEvent(event).report(context);
        interactionAd.notifyAdClosed();
    }

    public void loadInteractionAd() {
        SdkLogger.debug("[san] loadInteractionAd");

        AdReportEvent event = new AdReportEvent(3, 10, adInfo.getAdId(),
                1100);
        event.setAdInfo(adInfo);
        interactionAd.getReportUtils().addEvent(event).report(context);

        // The request event is sent before loading starts, so it comes before any load or error
        // event.
        loadAd();
    }


    @Override
    public String getAdClassName() {
        return "com.dorvanor.san.sdk.SanInteractionAd";
    }
}
