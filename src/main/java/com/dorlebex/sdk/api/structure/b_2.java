package com.dorlebex.sdk.api.structure;

import android.content.Context;

/** The SDK's application context (cY()), which Analytics.init keeps in adsdk.AppContext. */
public class b_2 {
    public static Context cY() {
        return adsdk.AppContext.getContext();
    }
}
