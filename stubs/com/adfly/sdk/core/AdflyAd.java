// Stand-in for the AdFly SDK rewarded video (com.adfly.sdk); ads are not rebuilt: see rewardedvideo.RewardedVideoAd.
package com.adfly.sdk.core;

public class AdflyAd {
    private final String unitId;

    public AdflyAd(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
