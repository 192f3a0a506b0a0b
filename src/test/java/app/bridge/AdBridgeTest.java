package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Placements.find;
import static testsupport.Placements.sized;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dorlebex.sdk.api.ui_views.d_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdItem;
import app.ads.AdView;
import app.core.AppContext;

/** The Newbyear overlay as AdCoordinator drives it through AdBridge. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdBridge.getInstance().setListener(new AdListener() {
            @Override
            public void onAdOpened(String json) {
                events.add("opened");
            }

            @Override
            public void onAdClosed(String json) {
                events.add("closed");
            }

            @Override
            public void onAdClicked(String json) {
                events.add("clicked");
            }

            @Override
            public void onAdRewarded(String json) {
                events.add("rewarded");
            }
        });
    }

    /**
     * A config of one item. Its field names are hidden strings that all read "" in this build, so
     * every field of the item reads the one value: a number is also the item's show limits.
     */
    private static String config(String value) throws Exception {
        JSONObject item = new JSONObject().put("", value);
        return new JSONObject().put("", new JSONObject().put("", new JSONArray().put(item))).toString();
    }

    @Test
    public void overlayIsShownAtTheGivenBoundsAndReportsItsClick() throws Exception {
        AdBridge.getInstance().loadConfig(config("nb-1"));
        AdBridge.getInstance().show(activity, "nb-1", 15, 25, 90, 70);
        View overlay = find(activity, sized(90, 70));
        assertEquals(15f, overlay.getX(), 0f);
        assertEquals(25f, overlay.getY(), 0f);

        overlay.performClick();
        assertEquals(List.of("opened", "clicked"), events);

        AdBridge.getInstance().close("nb-1");
        assertNull(overlay.getParent());
    }

    @Test
    public void overlayStopsAtItsShowCount() throws Exception {
        AdBridge.getInstance().loadConfig(config("1"));
        AdBridge.getInstance().show(activity, "1", 0, 0, 40, 40);
        AdBridge.getInstance().close("1");

        AdBridge.getInstance().show(activity, "1", 0, 0, 40, 40);
        assertNull(find(activity, sized(40, 40)));
        assertEquals(List.of("opened"), events);
    }

    @Test
    public void h5PageRewardsThenExpires() throws Exception {
        AdItem item = new AdItem();
        item.url = "https://example.invalid/h5";
        item.displayDelay = 2;
        AdView page = new AdView(activity, item);
        page.setListener(new AdView.ViewListener() {
            @Override
            public void onRemoved() {
                events.add("removed");
            }

            @Override
            public void onExpired() {
                events.add("expired");
            }

            @Override
            public void onReward() {
                events.add("rewarded");
            }
        });
        page.show();
        page.startTimer();

        WebView web = (WebView) find(activity, v -> v instanceof WebView);
        Object bridge = shadowOf(web).getJavascriptInterface(d_2.JS_NAME);
        assertNotNull(bridge);
        Method reward = bridge.getClass().getMethod("reward");
        reward.setAccessible(true);
        reward.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("rewarded"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("rewarded"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("rewarded", "expired"), events);
        assertTrue(page.getView().getParent() != null);
    }
}
