package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.network.gemcb.device.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import adsdk.Analytics;
import adsdk.ReportCallback;
import app.config.ConfigStore;
import coordinator.AdCoordinator;
import tracking.payload.EventPayload;

/**
 * The game's side for the start's tests: UnityPlayerActivity started as the launcher starts it, and
 * the messages the Unity stand-in prints ("UNITY object method arg"; object and method are hidden
 * strings, "" here), of which the argument is kept.
 */
public class UnityGame extends ExternalResource {
    public ActivityController<UnityPlayerActivity> controller;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;

    @Override
    protected void before() {
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                printed.write(b);
                out.write(b);
            }
        }, true));
    }

    /** Opens the game as the launcher does. */
    public UnityPlayerActivity start() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        clear();
        return controller.get();
    }

    /**
     * The program's next start over what the last launch kept, as a new process runs it: the steps
     * of DorlebexSDK.init that read the stored engine config (this process's SDK is started already).
     */
    public static void nextLaunch() {
        ConfigStore.getInstance().init();
        AdCoordinator.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        System.setOut(out);
        if (tracker != null) trackerField(tracker);
    }

    private Object tracker;

    /** From now on, what adsdk.Analytics hands to its uploader: the JSON of each event's payload. */
    public List<String> recordAnalytics() {
        List<String> events = new ArrayList<>();
        tracker = trackerField(Proxy.newProxyInstance(ReportCallback.class.getClassLoader(), new Class<?>[]{ReportCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onEvent")) events.add(String.valueOf(((EventPayload) args[1]).toJson()));
                    return null;
                }));
        return events;
    }

    /** Sets Analytics' uploader and answers the one it had. */
    private static Object trackerField(Object value) {
        try {
            Field field = Analytics.class.getDeclaredField("tracker");
            field.setAccessible(true);
            Object old = field.get(null);
            field.set(null, value);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The arguments of the messages sent to the game since the last clear. */
    public List<String> messages() {
        List<String> args = new ArrayList<>();
        for (String line : printed.toString(StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("UNITY ")) args.add(line.substring(6).split(" ", 3)[2]);
        }
        return args;
    }

    public void clear() {
        printed.reset();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
