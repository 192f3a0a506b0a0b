// Stand-in for the InMobi SDK (a mediated ad network, not rebuilt): only the version app.core.AdManager reports.
package com.inmobi.sdk;

public class InMobiSdk {
    public static String getVersion() {
        return "stand-in";
    }
}
