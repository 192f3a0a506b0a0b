package com.alrebex.click2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alrebex.StandInServer;
import com.alrebex.cache.database.entity.OfferNativeIcon;
import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click2.listener.ClickJumpListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ad click: the click URL is requested (a redirect counts as resolved), then the store page opens. */
@RunWith(RobolectricTestRunner.class)
public class ClickJumpHandlerTest {

    private final List<String> events = new CopyOnWriteArrayList<>();

    private final ClickJumpListener listener = new ClickJumpListener() {
        @Override public void onStart(ClickInfo info) { events.add("start"); }
        @Override public void onJump2TargetSuccess(ClickInfo info, ClickInfo.ClickResult r) { events.add("resolved"); }
        @Override public void onJump2TargetFailure(ClickInfo info, ClickInfo.ClickResult r) { events.add("unresolved"); }
        @Override public void onClickJumpSuccess(ClickInfo info, ClickInfo.ClickResult r) { events.add("opened"); }
        @Override public void onClickJumpFailure(ClickInfo info, ClickInfo.ClickResult r) { events.add("not opened"); }
    };

    private Intent click(int status) throws Exception {
        try (StandInServer server = new StandInServer(status, "https://tracker.invalid/next")) {
            OfferNativeIcon offer = new OfferNativeIcon();
            offer.setUnitId("unitC");
            offer.fromJson(new JSONObject().put("offer_id", "o1").put("package_name", "com.example.game")
                    .put("click_url", server.url("/click")));
            new ClickJumpHandler("unitC").handleClick(offer, listener, null);
            for (int i = 0; i < 200 && !events.contains("opened") && !events.contains("unresolved"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, server.bodies.size());
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    @Test
    public void redirectingClickOpensTheStore() throws Exception {
        Intent intent = click(302);
        assertEquals(List.of("start", "resolved", "opened"), events);
        assertEquals("market://details?id=com.example.game", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void unresolvedClickOpensNothing() throws Exception {
        Intent intent = click(404);
        assertEquals(List.of("start", "unresolved"), events);
        assertNull(intent);
    }
}
