// Stand-in for the RX ad SDK's base of its format modules (ad-network code, not rebuilt): a module overrides the loads it offers.
package com.alrebex.out;

import android.content.Context;

public class RXSdkAdWrapper {

    public void loadNative(Context context, String unitId, int requestNum, RXSdkAd.RXNativeAdListener adListener) {
    }

    public void loadNative(Context context, String unitId, int requestNum, double bidFloor,
            RXSdkAd.RXNativeAdListener adListener) {
    }

    public void loadNativeIcon(String unitId, RXSdkAd.RXNativeIconAdListener adListener) {
    }
}
