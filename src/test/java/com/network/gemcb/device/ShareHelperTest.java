package com.network.gemcb.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing starts a chooser; its result is ready once, 3.5 s later, and is gone after the activity has sent it. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void aShareIsReportedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ShareHelper.shareText(activity, null, "join me"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(ShareHelper.isShareReady());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(ShareHelper.isShareReady());
        ShareHelper.recycle(); // what the activity does once it has sent the result
        assertFalse(ShareHelper.isShareReady());
    }
}
