package enhance.notification;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import app.helper.AppContext;
import config.TaskConfig;
import en.hance.launchsdk.launch.TaskActivity;
import enhance.data.TaskData;
import executor.ForegroundTask;

/**
 * Runs a launch task on the main thread while one of the app's activities is in the foreground.
 * From the background the request waits, and TaskActivity is opened to run it.
 */
public final class LaunchRequester {

    private static final List<TaskConfig> pending = new ArrayList<TaskConfig>();

    public static void request(TaskData taskData, ForegroundTask task) {
        task.name = taskData.getPackageName();
        if (AppContext.isAppForeground()) {
            Dispatcher.getInstance().getExecutors().getDispatcher().dispatch(task);
            return;
        }
        synchronized (pending) {
            pending.add(new TaskConfig().setTask(task));
        }
        Intent intent = new Intent(AppContext.getAppContext(), TaskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getAppContext().startActivity(intent);
    }

    /** Runs, on the calling main thread, every request still waiting. */
    public static void runPending() {
        List<TaskConfig> due;
        synchronized (pending) {
            due = new ArrayList<TaskConfig>(pending);
            pending.clear();
        }
        for (TaskConfig config : due) {
            config.getTask().run();
        }
    }
}
