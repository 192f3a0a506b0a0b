package app.util2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Which context an image request is tied to, and where a control sits in its ad view.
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

    /** Places view at gravity in its frame or row. */
    public static void applyGravity(View view, int gravity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else {
            return;
        }
        view.setLayoutParams(params);
    }
}
