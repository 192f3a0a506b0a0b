package app.util2;

import android.app.Activity;
import android.content.Context;

/**
 * Which context an image request is tied to.
 */
public class NetworkUtil {

    /**
     * True unless the context is an activity still on screen: a request of any other context, or
     * of an activity finishing or destroyed, is tied to the application.
     */
    public static boolean shouldUseAppContext(Context context) {
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
