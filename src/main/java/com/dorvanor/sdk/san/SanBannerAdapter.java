/*
 * Connects a banner ad's load, click, exposure, close and error callbacks to the host
 * BDAdvanceBannerAd. Each callback builds an AdReportEvent for adInfo and sends it through the
 * host's report utils before calling the matching notify method. loadBanner reports the request
 * and then calls loadAd. On success the adapter passes the host a SanBannerListener that wraps
 * this adapter, so a later show call comes back here.
 */
package com.dorvanor.sdk.san;

import android.content.Context;

import com.dorvanor.base.banner.BannerAdParam;
import com.dorvanor.sdk.BDAdvanceBannerAd;
import com.dorvanor.sdk.adapter.BannerAdBase;
import com.dorvanor.sdk.log.SdkLogger;
import com.dorvanor.sdk.report.AdInfo;
import com.dorvanor.sdk.report.AdReportEvent;
import com.dorvanor.sdk.wrapper.AdCallbackWrapper;
import com.wgs.sdk.advance.BxmExtData;

public class SanBannerAdapter extends BannerAdBase {

    /**
     * Every callback reads this, and it is passed to the host on load and on failure, so the CPM
     * set in onLoadSuccess reaches the host.
     */
    public final AdInfo adInfo;

    public SanBannerAdapter(Context context, BDAdvanceBannerAd bannerAd, AdInfo adInfo) {
        super(context);
        this.adInfo = adInfo;
        // bannerAd is an inherited field that every callback dereferences, so it must be set here.
        this.bannerAd = bannerAd;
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
                // For example, code 40020 reports 1102 carrying 40020, while code 10001 reports
                // 1108 without the raw code.
                event = new AdReportEvent(4, 10, adInfo.getAdId(), 1102, code);
                break;
        }

        // Failure events carry no bidding flag, unlike the load, click and close events.
        event.setAdInfo(adInfo);
        bannerAd.getReportUtils().addEvent(event).report(context);
        bannerAd.notifyAdFailed(adInfo);
    }

    @Override
    public BannerAdParam buildParam() {
        BannerAdParam param = new BannerAdParam();
        param.setAppId(adInfo.getAppId()).setAdPosition(adInfo.getAdPosition());

        return param;
    }

    @Override
    public void release() {

    }

    @Override
    public void onAdClicked() {
        AdReportEvent event = new AdReportEvent(6, 10, adInfo.getAdId(), 1104);
        event.setBidding(bannerAd.isBidding()).setAdInfo(adInfo);
        bannerAd.getReportUtils().addEvent(event).report(context);
        bannerAd.notifyAdClicked();
    }

    @Override
    public void onAdExposed() {
        // Exposure is only forwarded to the host; no event is reported.
        bannerAd.notifyAdExposed();
    }

    @Override
    public void onLoadSuccess() {
        SdkLogger.debug("[san] onLoadSuccess");
        // When extension data exists, its CPM is copied before the load event is reported, so both
        // the report and notifyAdLoaded see it.
        BxmExtData bxm = this.getBxmExtData();
        if (bxm != null) {
            adInfo.setAvgCpm(bxm.getAvgCpm());
        }

        AdReportEvent event = new AdReportEvent(4, 10, adInfo.getAdId(), 1101);
        event.setBidding(bannerAd.isBidding()).setAdInfo(adInfo);
        bannerAd.getReportUtils().addEvent(event).report(context);

        SanBannerListener listener = new SanBannerListener(this);
        bannerAd.notifyAdLoaded(adInfo, new AdCallbackWrapper(listener));
    }

    @Override
    public void onAdClosed() {
        AdReportEvent event = new AdReportEvent(5, 10, adInfo.getAdId(), 1103);
        event.setBidding(bannerAd.isBidding()).setAdInfo(adInfo);
        bannerAd.getReportUtils().addEvent(event).report(context);
        bannerAd.notifyAdClosed();
    }

    public void loadBanner() {
        SdkLogger.debug("[san] loadBanner");

        AdReportEvent event = new AdReportEvent(3, 10, adInfo.getAdId(), 1100);
        event.setAdInfo(adInfo);
        bannerAd.getReportUtils().addEvent(event).report(context);

        loadAd();
    }


    @Override
    public String getAdClassName() {
        return "com.dorvanor.san.sdk.SanBannerAd";
    }

}
