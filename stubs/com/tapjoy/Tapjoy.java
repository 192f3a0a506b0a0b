// Stand-in for the Tapjoy SDK (a mediated ad network, not rebuilt): only the version app.core.AdManager reports.
package com.tapjoy;

public class Tapjoy {
    public static String getVersion() {
        return "stand-in";
    }
}
