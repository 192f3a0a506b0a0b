package app.ads4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Placements.fields;
import static testsupport.Placements.find;
import static testsupport.Placements.sized;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.SpinAdManager;
import config.AdConfig2;

/**
 * The icon mediation waterfall, as AdsSdk drives it through OkSpinAdManager. The network names are
 * hidden strings that all read "", so every network here is the first kind the parser knows, the
 * OkSpin icon.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final OkSpinAdManager spin = OkSpinAdManager.getInstance();
    private final SpinAdManager okSpin = SpinAdManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        adsdk.AppContext.init(application); // done by Analytics.init at start
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig2.init(application, false);
        okSpin.init(application, "spin-app");
        if (okSpin.getCurrentActivity() == null) okSpin.setActivity(activity);
        idle();
        spin.loadIcon("net-b");
        spin.loadIcon("net-c");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** id, impressions before the unit pauses (-1: none), seconds between shows, networks */
    private static JSONArray unit(String id, int seconds, JSONObject... networks) {
        JSONArray list = new JSONArray();
        for (JSONObject network : networks) list.put(network);
        return new JSONArray().put(fields(id, "-1", String.valueOf(seconds), list));
    }

    /** network, placement, max impressions, max clicks (-1: none) */
    private static JSONObject icon(String placement, int maxImpressions) {
        return fields("", placement, String.valueOf(maxImpressions), "-1");
    }

    @Test
    public void firstReadyNetworkUnderItsCapIsShown() {
        spin.applyAdConfig(unit("unit-1", 0, icon("net-a", 5), icon("net-b", 1), icon("net-c", 5)));

        spin.showMediationBanner(activity, "unit-1", 64, 48, 8, 9);
        assertFalse(okSpin.isIconVisible("net-a"));
        assertTrue(okSpin.isIconVisible("net-b"));
        assertFalse(okSpin.isIconVisible("net-c"));
        View shown = find(activity, sized(64, 48));
        assertEquals(8f, shown.getX(), 0f);
        assertEquals(9f, shown.getY(), 0f);

        spin.mediationHideIconAd("unit-1");
        assertFalse(okSpin.isIconVisible("net-b"));

        spin.showMediationBanner(activity, "unit-1", 64, 48, 8, 9);
        assertFalse(okSpin.isIconVisible("net-b"));
        assertTrue(okSpin.isIconVisible("net-c"));
    }

    @Test
    public void unitWaitsItsSecondsBetweenShows() {
        spin.applyAdConfig(unit("unit-2", 60, icon("net-b", 5)));
        spin.showMediationBanner(activity, "unit-2", 64, 48, 0, 0);
        assertTrue(okSpin.isIconVisible("net-b"));
        spin.mediationHideIconAd("unit-2");

        spin.showMediationBanner(activity, "unit-2", 64, 48, 0, 0);
        assertFalse(okSpin.isIconVisible("net-b"));
    }
}
