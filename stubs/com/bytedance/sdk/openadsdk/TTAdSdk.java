// Stand-in for the Pangle SDK (a mediated ad network, not rebuilt): only the version app.core.AdManager reports.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return "stand-in";
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
