package enhance.notification;

import executor.LaunchExecutors;

/**
 * Hub of the launch SDK: owns its executors and takes the app's lifecycle events.
 */
public final class Dispatcher {

    private static final Dispatcher instance = new Dispatcher();

    private final LaunchExecutors executors = new LaunchExecutors();

    public static Dispatcher getInstance() {
        return instance;
    }

    public LaunchExecutors getExecutors() {
        return executors;
    }

    /** Called on the main thread. When the app comes to the foreground, waiting launch requests run. */
    public void dispatch(AppEvent event) {
        if (event == AppEvent.ACTIVITY_RESUMED) {
            LaunchRequester.runPending();
        }
    }
}
