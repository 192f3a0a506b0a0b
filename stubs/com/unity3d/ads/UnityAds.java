// Stand-in for the Unity Ads SDK (a mediated ad network, not rebuilt): only the version app.core.AdManager reports.
package com.unity3d.ads;

public class UnityAds {
    public static String getVersion() {
        return "stand-in";
    }
}
