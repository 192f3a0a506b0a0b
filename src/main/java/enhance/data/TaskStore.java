package enhance.data;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.PrefsHelper;
import app.helper.AppContext;

/**
 * Saves task records in the app's preferences, one JSON value per task under "launch_task_" + id.
 */
public class TaskStore {

    public static final String KEY_PREFIX = "launch_task_";

    private static final TaskStore instance = new TaskStore();

    public static TaskStore getInstance() {
        return instance;
    }

    /** Stamps the update time and writes the whole record over the saved one. */
    public synchronized void update(TaskData taskData) throws JSONException {
        taskData.setUpdateTime(System.currentTimeMillis());
        JSONObject json = new JSONObject()
                .put("task_id", taskData.taskId)
                .put("create_time", taskData.createTime)
                .put("update_time", taskData.updateTime)
                .put("title", taskData.title)
                .put("icon_path", taskData.iconPath)
                .put("cover_path", taskData.coverPath)
                .put("package_name", taskData.packageName)
                .put("action_name", taskData.actionName)
                .put("trigger_scene", taskData.triggerScene)
                .put("description", taskData.description)
                .put("launch_status", taskData.launchStatus)
                .put("launch_time", taskData.launchTime)
                .put("launched_package", taskData.launchedPackage)
                .put("launch_succeed_time", taskData.launchSucceedTime);
        PrefsHelper.putString2(AppContext.getAppContext(), KEY_PREFIX + taskData.taskId, json.toString());
    }
}
