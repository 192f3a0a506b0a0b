// Stand-in for the Adjust SDK's AdjustConfig: keeps the app token; nothing is logged and no attribution arrives.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public final String appToken;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }
}
