// Stand-in for the ironSource SDK (a mediated ad network, not rebuilt): only the version app.core.AdManager reports.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
