// Stand-in for the Chartboost SDK (a mediated ad network, not rebuilt): only the version app.core.AdManager reports.
package com.chartboost.sdk;

public class Chartboost {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
