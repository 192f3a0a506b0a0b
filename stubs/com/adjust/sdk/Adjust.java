// Stand-in for the Adjust SDK's entry class (com.adjust.sdk.Adjust): nothing is sent; the config, the lifecycle state and each tracked event are kept.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static AdjustConfig config;
    public static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    // No attribution server answers here, so none arrives and there is no Adjust device id.
    public static AdjustAttribution getAttribution() {
        return null;
    }

    public static String getAdid() {
        return null;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
