package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.PrefsHelper;
import app.helper.ActivityTracker;
import en.hance.launchsdk.LaunchListeners;
import en.hance.launchsdk.LaunchSdkClient;
import en.hance.launchsdk.launch.TaskActivity;
import enhance.data.LaunchStatus;
import enhance.data.TaskData;
import enhance.data.TaskStore;
import launch.Launcher;

/** Launching another installed app as a task: start, record in the task store, check later. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    private Application app;
    private final List<String> events = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.resumedCount = 0;
        LaunchListeners.register(app, new LaunchSdkClient.Builder()
                .setCollector((eventId, params) -> events.add(params.get("event")))
                .build());
    }

    private static TaskData newTask(String packageName) {
        return new Launcher.Builder().withPackageName(packageName).withTriggerScene("install")
                .build().getTaskData();
    }

    /** Runs main-thread work until the stored record reaches the status and the event is reported. */
    private JSONObject awaitStatus(TaskData task, LaunchStatus status, String event) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String saved = PrefsHelper.getString2(app, TaskStore.KEY_PREFIX + task.getTaskId(), null);
            if (saved != null && new JSONObject(saved).getInt("launch_status") == status.code
                    && events.contains(event)) {
                return new JSONObject(saved);
            }
            Thread.sleep(20);
        }
        fail("task never reached " + status);
        return null;
    }

    @Test
    public void installedAppIsStartedRecordedAndCheckedAfterTheDelay() throws Exception {
        String game = "com.example.game";
        ComponentName main = new ComponentName(game, game + ".Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + game).mkdirs());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        TaskData task = newTask(game);
        long start = System.nanoTime();
        assertTrue(new AppLauncher(task).launchWithCallback() instanceof AppLauncher.AppLaunchResult.LaunchSucceeded);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        JSONObject executed = awaitStatus(task, LaunchStatus.LAUNCH_EXECUTED, "launch_executed");
        assertEquals(game, executed.getString("launched_package"));

        // The data folder made above stands for a successful start, seen by the check 3 s after the launch.
        awaitStatus(task, LaunchStatus.LAUNCH_SUCCEED, "launch_succeed");
        assertTrue((System.nanoTime() - start) / 1_000_000L >= 2900);
        assertEquals("[launch_executed, launch_succeed]", events.toString());
    }

    @Test
    public void missingAppFromTheBackgroundIsRecordedAsUninstalled() throws Exception {
        TaskData task = newTask("com.example.missing");
        new AppLauncher(task).launchWithCallback();

        // In the background the request waits for TaskActivity, which runs it.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), opened.getComponent().getClassName());
        TaskActivity taskActivity = Robolectric.buildActivity(TaskActivity.class, opened).setup().get();

        awaitStatus(task, LaunchStatus.LAUNCH_UNINSTALLED, "app_uninstalled");
        assertNull(shadowOf(taskActivity).getNextStartedActivity());
        assertTrue(taskActivity.isFinishing());
        assertEquals("[app_uninstalled]", events.toString());
    }
}
