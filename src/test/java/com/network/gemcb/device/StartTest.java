package com.network.gemcb.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppState;
import app.config.ConfigStore;
import testsupport.UnityGame;

/** The program as the launcher starts it, and the jobs the game runs on the activity itself. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final UnityGame game = new UnityGame();

    @Test
    public void theLauncherStartsTheAppTheSdkAndTheGameView() {
        UnityPlayerActivity activity = game.start();
        assertSame(RuntimeEnvironment.getApplication(), App.instance);
        assertSame(activity, AppState.currentActivity);
        assertSame(activity, com.dorlebex.sdk.api.structure.AdData.getContext());
        assertTrue("the game's view sits in the web overlay's layer", activity.mUnityPlayer.getParent() instanceof FrameLayout);
        assertTrue("the SDK watches the process", ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount() > 0);
        assertTrue("billing was attached by the SDK", activity.acgemcb_isSuccBili());
    }

    @Test
    public void inAResizableWindowPauseAndResumeStillReachTheSdk() {
        UnityPlayerActivity activity = game.start();
        shadowOf(activity).setInMultiWindowMode(true);
        game.controller.pause();
        assertFalse(Adjust.resumed);
        game.controller.resume();
        assertTrue(Adjust.resumed);
    }

    @Test
    public void deviceAndAppFacts() {
        UnityPlayerActivity activity = game.start();
        assertEquals(1, activity.acgemcb_ver_value());
        assertEquals("1.0", activity.acgemcb_version());
        assertEquals(Build.VERSION.SDK_INT, activity.acgemcb_sdk_int());
        assertEquals(Build.VERSION.RELEASE, activity.acgemcb_os_ver());
        assertEquals(Build.MODEL, activity.acgemcb_dev_model());
        assertEquals("en_US", activity.acgemcb_lang());
        assertEquals("Gemcb", activity.acgemcb_gotAppStr());
        assertTrue(activity.acgemcb_aboveSystem12());
        assertFalse(activity.acgemcb_debug());
    }

    @Test
    public void storeLinksAndShareStartTheirIntents() {
        UnityPlayerActivity activity = game.start();
        activity.acgemcb_gotoAppGP();
        assertEquals(activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.acgemcb_gotoWeb("http://127.0.0.1/news");
        assertEquals("http://127.0.0.1/news", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.acgemcb_fengxiang("{\"valueText\":\"join me\"}");
        UnityGame.idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void vibrationStartsAndStops() throws InterruptedException {
        UnityPlayerActivity activity = game.start();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        activity.acgemcb_openvibrate(200, 128);
        for (int i = 0; i < 100 && !shadowOf(vibrator).isVibrating(); i++) Thread.sleep(10);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        activity.acgemcb_closevibrate();
        UnityGame.idle();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void theEngineConfigIsKeptForTheNextStart() {
        UnityPlayerActivity activity = game.start();
        activity.acgemcb_setEngineConfig("{\"level_cap\":30}");
        UnityGame.idle();
        assertEquals(30, ConfigStore.getInstance().getExtras().optInt("level_cap"));
        assertEquals("{\"level_cap\":30}", app.device.DeviceUtils.readString(activity, "engine_config", ""));
    }

    @Test
    public void networkChangesReachTheGameUntilTheActivityIsDestroyed() {
        UnityPlayerActivity activity = game.start();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        UnityGame.idle();
        assertEquals(List.of("false"), game.messages());

        game.controller.pause().stop().destroy();
        assertFalse("AdsBridge.onDestroy released billing", activity.acgemcb_isSuccBili());
        game.clear();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        UnityGame.idle();
        assertTrue(game.messages().isEmpty());
    }

    @Test
    public void startUpAndErrorSignals() {
        UnityPlayerActivity activity = game.start();
        UnityPlayerActivity.directorInitSuccess = false;
        UnityPlayerActivity.UnitySendMessage("", "before the scene");
        activity.acgemcb_initSecene();
        UnityPlayerActivity.UnitySendMessage("", "after the scene");
        assertEquals(List.of("after the scene"), game.messages());

        List<String> events = game.recordAnalytics();
        activity.acgemcb_beginGame("main");
        UnityGame.idle();
        assertEquals("the play-time event (its keys are hidden strings)", 1, events.size());

        int views = activity.mUnityPlayer.getChildCount();
        activity.acgemcb_splashPageToHide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("the splash overlay is gone", views - 1, activity.mUnityPlayer.getChildCount());

        List<Throwable> reported = FirebaseCrashlytics.getInstance().recordedExceptions;
        int before = reported.size();
        activity.acgemcb_appearError("NullReferenceException at Level.Start");
        activity.acgemcb_appearError("NullReferenceException at Level.Start");
        activity.acgemcb_appearError("IndexOutOfRange at Shop.Open");
        assertEquals(before + 2, reported.size());
        assertEquals("IndexOutOfRange at Shop.Open", reported.get(reported.size() - 1).getMessage());
    }
}
