/*
 * Connects a reward video ad's callbacks to the host BDAdvanceRewardAd. Unlike the banner and
 * interaction adapters, every report here first attaches the host's reportExtra. Exposure and show
 * each send their own events, close is only forwarded, and load errors reach notifyLoadError with
 * the message alone. On load the reward item is stored, and a SanRewardListener over this adapter
 * is handed to the host so its show call comes back here.
 */
package com.dorvanor.sdk.san;

import android.app.Activity;

import com.dorvanor.base.rewardvideo.BaseAdvanceRewardItem;
import com.dorvanor.base.rewardvideo.RewardAdParam;
import com.dorvanor.sdk.BDAdvanceRewardAd;
import com.dorvanor.sdk.adapter.RewardAdBase;
import com.dorvanor.sdk.log.SdkLogger;
import com.dorvanor.sdk.report.AdInfo;
import com.dorvanor.sdk.report.AdReportEvent;
import com.dorvanor.sdk.v1.TraceLogger;
import com.dorvanor.sdk.wrapper.AdCallbackWrapper;
import com.wgs.sdk.advance.BxmExtData;

public class SanRewardAdapter extends RewardAdBase {


    /**
     * rewardAd and adInfo are both inherited fields that every callback reads, so both must be set
     * in the constructor.
     */
    public SanRewardAdapter(Activity activity, BDAdvanceRewardAd rewardAd, AdInfo adInfo) {
        super(activity);
        this.rewardAd = rewardAd;
        this.adInfo = adInfo;
    }

    @Override
    public RewardAdParam buildParam() {
        RewardAdParam param = new RewardAdParam();
        param.setAppId(adInfo.getAppId()).setAdPosition(adInfo.getAdPosition());

        return param;
    }

    @Override
    public void release2() {

    }

    @Override
    public void onError(int code, String msg) {
        SdkLogger.debug("[san] code = " + code + "\r\nmessage = " + msg);

        AdReportEvent event;
        // 0 and 10001 have their own report codes; any other error code is passed along
        switch (code) {
            case 0:
                event = new AdReportEvent(4, 10, adInfo.getAdId(), 1107);
                break;
            case 10001:
                event = new AdReportEvent(4, 10, adInfo.getAdId(), 1108);
                break;
            default:
                // For example, code 30005 reports 1102 carrying 30005, while 0 and 10001 map to
                // 1107 and 1108.
                event = new AdReportEvent(4, 10, adInfo.getAdId(), 1102, code);
                break;
        }

        event.setAdInfo(adInfo);
        // reportExtra is set on the report utils before the event is added, as in every report in
        // this class.
        rewardAd.getReportUtils().setExtra(rewardAd.reportExtra).addEvent(event).report(context);
        rewardAd.notifyAdFailed(adInfo);

    }

    @Override
    public void release() {

    }

    @Override
    public void onAdClicked() {
        AdReportEvent event = new AdReportEvent(6,
                10, adInfo.getAdId(), 1104);
        event.setBidding(rewardAd.isBidding()).setAdInfo(adInfo);
        rewardAd.getReportUtils().setExtra(rewardAd.reportExtra).addEvent(event).report(context);

        rewardAd.notifyAdClicked();
    }

    @Override
    public void onAdClosed() {
        // No report event is sent for close.
        rewardAd.notifyAdClosed();
    }

    @Override
    public void onAdExposed() {

        AdReportEvent event = new AdReportEvent(7,
                10, adInfo.getAdId(), 1105);
        event.setBidding(rewardAd.isBidding()).setAdInfo(adInfo);

        rewardAd.getReportUtils().setExtra(rewardAd.reportExtra).addEvent(event).report(context);

        rewardAd.notifyAdExposed();
    }

    @Override
    public void onAdRewarded() {
        rewardAd.notifyAdRewarded();
    }

    @Override
    public void onAdShow() {
        // The show event uses the same type and code pair, 5 and 1103, that the other adapters
        // send on close.
        AdReportEvent event = new AdReportEvent(5,
                10, adInfo.getAdId(), 1103);
        event.setBidding(rewardAd.isBidding()).setAdInfo(adInfo);
        rewardAd.getReportUtils().setExtra(rewardAd.reportExtra).addEvent(event).report(context);

        TraceLogger.info("[san] onAdvanceShow");

        rewardAd.notifyAdShow();
    }

    public void loadRewardAd() {
        SdkLogger.debug("[san] loadRewardAd");

        AdReportEvent event = new AdReportEvent(3,
                10, adInfo.getAdId(), 1100);
        event.setAdInfo(adInfo);
        rewardAd.getReportUtils().setExtra(rewardAd.reportExtra).addEvent(event).report(context);

        loadAd();
    }

    @Override
    public void onLoadSuccess(BaseAdvanceRewardItem item) {
        SdkLogger.debug("[san] onLoadSuccess");
        BxmExtData bxm = this.getBxmExtData();
        // When extension data is present, its CPM is copied before the load report, so both the
        // report and the host see it.
        if (bxm != null) {
            adInfo.setAvgCpm(bxm.getAvgCpm());
        }


        AdReportEvent event = new AdReportEvent(4,
                10, adInfo.getAdId(), 1101);
        event.setBidding(rewardAd.isBidding()).setAdInfo(adInfo);
        rewardAd.getReportUtils().setExtra(rewardAd.reportExtra).addEvent(event).report(context);

        // The reward item is stored before the host is notified, so it is already set by the time
        // the listener can reach this adapter.
        this.rewardItem = item;

        SanRewardListener listener = new SanRewardListener(this);
        rewardAd.notifyAdLoaded(adInfo, new AdCallbackWrapper(listener));

    }

    @Override
    public void onLoadError(int code, String msg) {
        // Only the message reaches the host; the code is dropped and no report event is sent.
        rewardAd.notifyLoadError(msg);
    }

    @Override
    public String getAdClassName() {
        return "com.dorvanor.san.sdk.SanRewardAd";
    }

}
