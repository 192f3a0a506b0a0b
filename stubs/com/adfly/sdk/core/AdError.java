// Stand-in for the AdFly SDK rewarded video (com.adfly.sdk); ads are not rebuilt: see rewardedvideo.RewardedVideoAd.
package com.adfly.sdk.core;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
