// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): one step of an ad, as reported.
package com.dorvanor.sdk.report;

public class AdReportEvent {
    private final int type;
    private final int sdk;
    private final String adId;
    private final int code;
    private final int errorCode;
    private boolean bidding;
    private AdInfo adInfo;

    public AdReportEvent(int type, int sdk, String adId, int code) {
        this(type, sdk, adId, code, 0);
    }

    public AdReportEvent(int type, int sdk, String adId, int code, int errorCode) {
        this.type = type;
        this.sdk = sdk;
        this.adId = adId;
        this.code = code;
        this.errorCode = errorCode;
    }

    public AdReportEvent setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    public AdReportEvent setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    @Override
    public String toString() {
        return "type=" + type + " sdk=" + sdk + " ad=" + adId + " code=" + code + " error=" + errorCode
                + " bidding=" + bidding + (adInfo != null ? " position=" + adInfo.getAdPosition() : "");
    }
}
