// Stand-in for the Unity engine's multi-window helper (com.unity3d.player.MultiWindowSupport).
package com.unity3d.player;

import android.app.Activity;
import android.os.Build;

public class MultiWindowSupport {
    /** The player runs in a resizable window while its activity is in multi-window mode. */
    public static boolean getAllowResizableWindow(Activity activity) {
        return Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }
}
