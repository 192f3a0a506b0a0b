package app.ads4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Placements.fields;
import static testsupport.Placements.find;
import static testsupport.Placements.sized;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.adfly.sdk.interactive.InteractiveAdView;
import com.spin.ok.gp.OkSpin;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.SpinAdManager;
import config.AdConfig2;

/** The icon placements as AdsSdk calls them: OkSpin icon and G-Space, the fat ad, the cash-cat float icon. */
@RunWith(RobolectricTestRunner.class)
public class OkSpinAdManagerTest {
    private final OkSpinAdManager spin = OkSpinAdManager.getInstance();
    private Application application;
    private Activity activity;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig2.init(application, false);
        SpinAdManager.getInstance().setPlacementId("spin-main").init(application, "spin-app");
        // As in the app, the activity is set once at start; each show then names the activity on screen.
        if (SpinAdManager.getInstance().getCurrentActivity() == null) SpinAdManager.getInstance().setActivity(activity);
        spin.init();
        // type, max opens, seconds between opens: no limit
        spin.loadConfig(new JSONArray().put(fields("", "-1", "-1")));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okSpinIconIsShownAtTheGivenBoundsAndHidden() {
        spin.loadInteractiveAd("icon-1");
        idle();
        assertTrue(spin.okSpinIsIconReady("icon-1"));

        spin.showInteractive(activity, "icon-1", 120, 80, 30, 40);
        View icon = find(activity, sized(120, 80));
        assertNotNull(icon);
        assertEquals(30f, icon.getX(), 0f);
        assertEquals(40f, icon.getY(), 0f);

        spin.removeIcon("icon-1");
        assertNull(icon.getParent());
    }

    @Test
    public void interactiveCapStopsTheIconOnceReached() {
        spin.loadConfig(new JSONArray().put(fields("", "1", "-1")));
        spin.loadIcon("icon-2");
        idle();
        spin.showInteractive(activity, "icon-2", 50, 50, 0, 0);
        find(activity, sized(50, 50)).performClick();
        idle();
        spin.removeIcon("icon-2");

        spin.showInteractive(activity, "icon-2", 50, 50, 0, 0);
        assertNull(find(activity, sized(50, 50)));
    }

    @Test
    public void gSpaceOrdersReachTheCallbackUntilPaidOut() {
        List<String> rewards = new ArrayList<>();
        spin.setCallback(rewards::add);
        OkSpin.addGSpaceOrder("coins-10", "order-1");
        spin.loadIcon("gs-1");
        idle();

        spin.showIncentive(activity, "gs-1");
        OkSpin.closeGSpace("gs-1");
        idle();
        assertEquals(1, rewards.size());
        assertTrue(rewards.get(0).contains("order-1"));

        spin.hideIcon("order-1");
        idle();
        OkSpin.closeGSpace("gs-1");
        idle();
        assertEquals(1, rewards.size());
    }

    @Test
    public void fatAdIsShownAtTheGivenBoundsAndHidden() {
        app.ads.bridge.AdManager adFly = app.ads.bridge.AdManager.getInstance();
        adFly.init(application, "adfly-key", "adfly-secret", "");
        if (adFly.getCurrentActivity() == null) adFly.setActivity(activity);
        idle();

        spin.showVideoAd(activity, "fat-1", 200, 100, 5, 6, false);
        View view = find(activity, v -> v instanceof InteractiveAdView);
        assertEquals(200, view.getLayoutParams().width);
        assertEquals(100, view.getLayoutParams().height);
        assertEquals(5f, view.getX(), 0f);
        assertEquals(6f, view.getY(), 0f);
        assertTrue(adFly.isInteractiveVisible("fat-1"));

        spin.closeBanner("fat-1");
        assertFalse(adFly.isInteractiveVisible("fat-1"));
    }

    @Test
    public void cashCatFloatIconIsShownAtTheGivenBoundsAndHidden() {
        ad.wrapper.AdManager cashCat = ad.wrapper.AdManager.getInstance();
        cashCat.init2(application, "bd-app");
        if (cashCat.getCurrentActivity() == null) cashCat.setActivity(activity);
        idle();

        spin.showBanner(activity, "cat-1", 100, 60, 10, 20);
        FrameLayout slot = (FrameLayout) find(activity, sized(100, 60));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slot.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(1, slot.getChildCount());
        assertTrue(cashCat.isFloatIconVisible("cat-1"));

        spin.cashCatHideIconAd("cat-1");
        assertFalse(cashCat.isFloatIconVisible("cat-1"));
    }
}
