// Stand-in for the Meta Audience Network SDK (a mediated ad network, not rebuilt): only the version app.core.AdManager reports.
package com.facebook.ads.internal.api;

import android.content.Context;

public class BuildConfigApi {
    public static String getVersionName(Context context) {
        return "stand-in";
    }
}
