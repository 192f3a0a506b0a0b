// Stand-in for the AdColony SDK (a mediated ad network, not rebuilt): only the version app.core.AdManager reports.
package com.adcolony.sdk;

public class AdColony {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
