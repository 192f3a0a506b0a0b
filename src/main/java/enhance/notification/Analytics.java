package enhance.notification;

import java.util.HashMap;

import en.hance.launchsdk.DataCollector;
import en.hance.launchsdk.LaunchListeners;
import en.hance.launchsdk.LaunchSdkClient;
import enhance.data.TaskData;

/**
 * Launch SDK events, handed to the DataCollector of the registered LaunchSdkClient. Without one they
 * are dropped.
 */
public final class Analytics {

    public static void reportLaunchRequested(TaskData taskData) {
        reportTask("launch_requested", taskData);
    }

    public static void reportAppInstalled(TaskData taskData) {
        reportTask("app_installed", taskData);
    }

    public static void reportNetworkUnavailable(TaskData taskData) {
        reportTask("network_unavailable", taskData);
    }

    public static void reportLaunchExecuted(TaskData taskData) {
        reportTask("launch_executed", taskData);
    }

    public static void reportLaunchSucceed(TaskData taskData) {
        reportTask("launch_succeed", taskData);
    }

    public static void reportAppUninstalled(TaskData taskData) {
        reportTask("app_uninstalled", taskData);
    }

    private static void reportTask(String event, TaskData taskData) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", taskData.getTaskId());
        params.put("package_name", taskData.getPackageName());
        params.put("trigger_scene", taskData.getTriggerScene());
        params.put("launch_status", String.valueOf(taskData.getLaunchStatus()));
        reportEvent("LAUNCH_SDK", event, params);
    }

    /** The event goes to the collector as eventId, with the event name under "event" in its params. */
    public static void reportEvent(String eventId, String event, HashMap<String, String> params) {
        LaunchSdkClient client = LaunchListeners.launchSdkClient;
        DataCollector collector = (client == null) ? null : client.getCollector();
        if (collector == null) {
            return;
        }
        HashMap<String, String> info = new HashMap<String, String>(params);
        info.put("event", event);
        collector.collect(eventId, info);
    }
}
