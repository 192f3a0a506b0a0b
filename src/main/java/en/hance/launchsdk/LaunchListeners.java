package en.hance.launchsdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.helper.AppContext;

/**
 * Entry of the launch SDK: the registered client (collector and config) and the reporters that hear
 * of each launch.
 */
public class LaunchListeners {

    public static volatile LaunchSdkClient launchSdkClient;

    public static final List<EventReporter> listeners = new CopyOnWriteArrayList<EventReporter>();

    /** Starts the SDK on the app's context (which registers its activity tracker) with this client. */
    public static void register(Context context, LaunchSdkClient client) {
        AppContext.init(context);
        launchSdkClient = client;
    }
}
