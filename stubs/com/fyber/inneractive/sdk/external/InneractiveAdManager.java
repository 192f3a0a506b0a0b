// Stand-in for the Fyber Marketplace SDK (a mediated ad network, not rebuilt): only the version app.core.AdManager reports.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static String getVersion() {
        return "stand-in";
    }
}
