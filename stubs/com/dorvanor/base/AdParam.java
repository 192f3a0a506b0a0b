// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): the app and placement a network ad is loaded for.
package com.dorvanor.base;

public class AdParam {
    private String appId;
    private String adPosition;

    public AdParam setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AdParam setAdPosition(String adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdPosition() {
        return adPosition;
    }
}
