package app.collect;

import app.loader.AdConfigReader;

/**
 * Whether the ad requests carry the installed apps, and whether that list is also reported to the
 * stats (cloud key "San_CollectEnable", sections "app_list" and "app_list_report").
 */
public class CollectConfig {

    public static boolean isCollectEnabled() {
        return AdConfigReader.isCollectEnabled("app_list");
    }

    public static boolean isReportEnabled() {
        return AdConfigReader.isCollectEnabled("app_list_report");
    }
}
