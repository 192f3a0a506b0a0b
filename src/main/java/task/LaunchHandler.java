/*
 * Base for launch strategies: holds the task data and declares an immediate launch and a
 * callback-based launch, each returning a JSON-backed result.
 */
package task;

import enhance.data.TaskData;

import org.json.JSONObject;

public abstract class LaunchHandler<R extends LaunchHandler.LaunchResult> {

    public TaskData taskData;

    public LaunchHandler(TaskData taskData) {
        this.taskData = taskData;
    }

    public abstract R launch();

    public abstract R launchWithCallback();

    public static class LaunchResult extends JSONObject {
    }
}
