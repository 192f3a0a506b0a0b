package com.network.gemcb.share.sdk.upush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.network.gemcb.device.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A click on a push notification, sent to the receiver the manifest declares, opens the game's activity, before any activity has run too. */
@RunWith(RobolectricTestRunner.class)
public class SlideyFbNotificationBroadcastTest {

    @Test
    public void aClickOpensTheGameActivityAndADismissOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();

        click(app, SlideyFbNotificationBroadcast.ACTION_DISMISS);
        assertNull(shadowOf(app).getNextStartedActivity());

        click(app, SlideyFbNotificationBroadcast.ACTION_CLICK);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void click(Application app, int action) {
        app.sendBroadcast(new Intent(app, SlideyFbNotificationBroadcast.class)
                .putExtra(SlideyFbNotificationBroadcast.EXTRA_ACTION, action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
