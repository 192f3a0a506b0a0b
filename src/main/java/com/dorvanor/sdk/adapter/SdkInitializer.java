package com.dorvanor.sdk.adapter;

import android.content.Context;

/**
 * The SAN network's start as the aggregator's SAN adapters ask for it before each load: the SAN
 * SDK (app.sdk.init.SdkInitializer) is started once, with its first-start values.
 */
public class SdkInitializer {

    /** appId is the aggregator's id of the app, which the SAN SDK does not use. */
    public static synchronized void init(Context context, String appId) {
        if (app.sdk.init.SdkInitializer.isInitialized()) {
            return;
        }
        app.sdk.init.SdkInitializer.initSdk(context.getApplicationContext());
        app.sdk.init.SdkInitializer.initCommonValues();
    }
}
