// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): the engine is not rebuilt.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/** A FrameLayout holding the render surface; messages to the game's scripts are printed, one line each. */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        currentActivity = activity;
        addView(new SurfaceView(activity), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        System.out.println("UNITY " + gameObject + " " + method + " " + arg);
    }

    /** The engine takes every input event it is given. */
    public boolean injectEvent(InputEvent event) {
        return true;
    }

    public void newIntent(Intent intent) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void destroy() {
    }
}
