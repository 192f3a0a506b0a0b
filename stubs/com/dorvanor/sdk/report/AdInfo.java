// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): the ad source a placement is loaded from.
package com.dorvanor.sdk.report;

public class AdInfo {
    private final String appId;
    private final String adPosition;
    private final String adId;
    private double avgCpm;

    public AdInfo(String appId, String adPosition, String adId) {
        this.appId = appId;
        this.adPosition = adPosition;
        this.adId = adId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public String getAdId() {
        return adId;
    }

    public double getAvgCpm() {
        return avgCpm;
    }

    public void setAvgCpm(double avgCpm) {
        this.avgCpm = avgCpm;
    }
}
