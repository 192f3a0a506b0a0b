package revenue;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.tracking.EventTracker;

/**
 * Ad revenue turned into Firebase LTV milestones and Facebook revenue events. The JSON keys the
 * trackers read are hidden strings, which are "" here.
 */
@RunWith(RobolectricTestRunner.class)
public class RevenueTrackersTest {
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        adsdk.AppContext.init(application);
        app.core.AppContext.init(application);
    }

    @Test
    public void eachLtvThresholdCrossedLogsAMilestone() {
        List<String> events = FirebaseAnalytics.getInstance(application).eventNames;
        EventTracker tracker = EventTracker.getInstance();
        tracker.init();
        tracker.setConfig("{\"\":0.05}");

        int before = events.size();
        tracker.trackValue("{\"\":0.03}");
        // Below the thresholds: the impression, the pending sum and the weighted sum.
        assertEquals(before + 3, events.size());
        tracker.trackValue("{\"\":0.06}");
        // Above them: the same three, and one milestone for each of the five thresholds.
        assertEquals(before + 3 + 8, events.size());
    }

    @Test
    public void adRevenueAndPurchasesGoToFacebook() {
        RevenueTracker tracker = RevenueTracker.getInstance();
        tracker.init();
        List<Double> values = AppEventsLogger.eventValues;
        int before = values.size();

        tracker.trackRevenue("{\"\":0.1}");
        assertEquals(before + 1, values.size());
        assertEquals(0.1f * 7.85f, values.get(before), 1e-6);
        tracker.trackRevenue("{\"\":0}");
        assertEquals(before + 1, values.size());

        tracker.logEvent(4.99, "USD", "[]");
        assertEquals(4.99, values.get(before + 1), 0);
    }
}
