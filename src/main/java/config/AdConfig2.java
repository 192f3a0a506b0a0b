package config;

import android.app.Application;
import android.content.Context;

import app.config2.FeatureFlags;

/** What the SDK-side ad managers (app.ads4) share: the application, the debug switch, and whether AdsSdk.initAll has run. */
public class AdConfig2 {

    private static Context context;
    private static boolean debugMode;
    private static boolean sdkReady;

    public static void init(Application application, boolean debug) {
        context = application;
        debugMode = debug;
        sdkReady = true;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    /** Loading starts once the SDKs are set up, unless the engine config turns ads off. */
    public static boolean isEnabled() {
        return sdkReady && FeatureFlags.isEnabled();
    }
}
